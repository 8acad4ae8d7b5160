/*
 * Dialog that, on setContentView, posts a HeightUpdater to the content view; UpdateDialogTest
 * finds viewHeight equal to that view's height once the post has run.
 */
package com.garvitor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that records the laid-out height of its content view in viewHeight.
 */
public class UpdateDialog extends Dialog {
    int viewHeight;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        // Runs once the view is attached and laid out.
        view.post(new HeightUpdater(this, view));
    }
}
