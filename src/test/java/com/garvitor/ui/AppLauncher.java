/*
 * Fills the DownloadManager with three tasks that copy 64 KB local files, each with a generated
 * solid-colour PNG as its icon, stops the second right after adding it, and waits for each task to
 * settle before adding the next. It then opens MainActivity on page 2, runs the main looper
 * forward and draws the window into target/screenshot.png. Not part of the normal test run.
 */
package com.garvitor.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import shell.CpuArch;
import z.hol.net.download.core.DownloadManager;
import z.hol.net.download.core.DownloadTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, at phone size: three downloads of local files, then
 * MainActivity on its All tab, saved as target/screenshot.png. Not part of the test run:
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        DownloadManager manager = DownloadManager.getInstance(app);
        String[] names = {"Notes", "Weather", "Chess"};
        int[] colors = {Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0xC6, 0x28, 0x28)};
        for (int i = 0; i < names.length; i++) {
            File apk = new File(dir, names[i] + ".source");
            try (OutputStream out = new FileOutputStream(apk)) {
                out.write(new byte[64 * 1024]);
            }
            File icon = new File(dir, names[i] + ".png");
            try (OutputStream out = new FileOutputStream(icon)) {
                Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(colors[i]);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Package com.example.notes and so on, versionCode 1, and the icon file's URI.
            CpuArch resource = new CpuArch(names[i], "com.example." + names[i].toLowerCase(), 1,
                    icon.toURI().toString());
            DownloadTask task = manager.add(apk.toURI().toString(),
                    new File(dir, names[i] + ".apk").getPath(), resource);
            if (i == 1) {
                manager.stop(task.getId());
            }
            // Polls every 10 ms until the task is in state 3 or in state 2, the state
            // DownloadsAppTest finds after Stop.
            while (manager.getState(task.getId()) != 3 && manager.getState(task.getId()) != 2) {
                Thread.sleep(10);
            }
        }
        // tabIndex 2 opens the grid of all tasks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(app, MainActivity.class).putExtra("tabIndex", 2)).setup().get();
        // 20 rounds of 250 ms of looper time plus 50 ms of real sleep: 5 s on the main looper and
        // about 1 s for other threads to post their work.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The qualifiers give 360 × 640 dp at xhdpi, 2 px per dp, so the window, and with it the
        // bitmap, is 720 × 1280 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
