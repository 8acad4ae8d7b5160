/*
 * Callback pair that tells a listener when something is shown and when it is hidden.
 */
package com.garvitor.view;

public interface StateCallback {

    void onShow();

    void onHide();
}
