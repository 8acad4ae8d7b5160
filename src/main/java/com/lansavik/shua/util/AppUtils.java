/*
 * Static helpers over the PackageManager: compare an installed package's versionCode with a
 * required one, launch a package, and hand an APK file to the system installer.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AppUtils {
    /**
     * Returns 2 when pkg is installed at versionCode or higher, 1 when at a lower one, 0 when it is
     * not installed. No caller sets flag, and it changes nothing here.
     */
    public static int getAppState(Context context, String pkg, int versionCode, boolean flag) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        // Installed 5 against a required 6 gives 1; against a required 5 it gives 2.
        return info.versionCode >= versionCode ? 2 : 1;
    }

    public static void openApp(String pkg, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity; then nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
