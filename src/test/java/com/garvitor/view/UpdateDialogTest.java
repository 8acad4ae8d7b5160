/*
 * Checks that UpdateDialog records the laid-out height of its content once the dialog is shown and
 * the main looper has run its posted work.
 */
package com.garvitor.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test public void recordsTheContentHeightOnceLaidOut() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UpdateDialog dialog = new UpdateDialog(activity);
        View content = new View(activity);
        // A positive minimum height, so the check cannot pass with both heights at 0.
        content.setMinimumHeight(150);
        dialog.setContentView(content);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getHeight() > 0);
        assertEquals(content.getHeight(), dialog.viewHeight);
    }
}
