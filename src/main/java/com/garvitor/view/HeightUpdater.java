/*
 * Copies targetView's current height into dialog.viewHeight when run; read before layout, the
 * height is 0.
 */
package com.garvitor.view;

import android.view.View;

/*
 * 记录View的高度
 */
class HeightUpdater implements Runnable {
    final UpdateDialog dialog;
    final View targetView;

    HeightUpdater(UpdateDialog dialog, View targetView) {
        this.dialog = dialog;
        this.targetView = targetView;
    }

    @Override public void run() {
        dialog.viewHeight = targetView.getHeight();
    }
}
