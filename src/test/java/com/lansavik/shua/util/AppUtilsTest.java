/*
 * Checks getAppState's three answers against a package installed through Robolectric's package
 * manager.
 */
package com.lansavik.shua.util;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test public void appStateComparesTheInstalledVersionCode() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any install: 0.
        assertEquals(0, AppUtils.getAppState(app, "com.example.notes", 5, false));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Installed 5, below the required 6: 1.
        assertEquals(1, AppUtils.getAppState(app, "com.example.notes", 6, false));
        // Equal versionCodes count as up to date: 2.
        assertEquals(2, AppUtils.getAppState(app, "com.example.notes", 5, false));
    }
}
