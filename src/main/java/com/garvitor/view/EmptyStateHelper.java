/*
 * Reacts to a LoadingStateLayout's state changes. On the empty state it shows or hides the tip
 * view, and it switches the layout to its error state when login is required and
 * ExpiringValue.isValid fails for the activity. Each state change is then passed to an optional
 * listener. Reloading from empty reopens MainActivity on tab index 2 and finishes this activity,
 * while reloading from error calls ExpiringValue.refresh.
 */
package com.garvitor.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvitor.R;
import com.garvitor.ui.MainActivity;
import com.lansavik.general.util.ExpiringValue;

import z.hol.loadingstate.LoadingState;
import z.hol.loadingstate.LoadingStateLayout;
import z.hol.loadingstate.OnReloadListener;
import z.hol.loadingstate.OnStateChangeListener;

public class EmptyStateHelper implements OnStateChangeListener, OnReloadListener {
    private Activity activity;
    private OnStateChangeListener listener;
    private View tipView;
    /**
     * Starts as true, so the ExpiringValue check applies until setLoginRequired(false) is called.
     */
    private boolean loginRequired = true;
    private boolean tipVisible = true;

    public EmptyStateHelper(Activity activity, View view) {
        // The given view must contain R.id.root_tip; otherwise tipView stays null and showTip or
        // hideTip throw on use.
        tipView = view.findViewById(R.id.root_tip); //提示
        this.activity = activity;
    }

    public void showTip() {
        tipView.setVisibility(View.VISIBLE);
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onStateChanged(LoadingStateLayout<?> layout, LoadingState state) {
        if (state == LoadingState.EMPTY) {
            if (tipVisible) {
                showTip();
            } else {
                hideTip();
            }

            // Runs after the tip update, so an empty layout that fails the check moves on to its
            // error view.
            if (loginRequired && !ExpiringValue.isValid(activity)) {
                layout.showError();
            }
        }

        if (listener != null) {
            listener.onStateChanged(layout, state);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    // 重新开启主界面
    public void startMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tabIndex", 2);
        // With SINGLE_TOP, a MainActivity already at the top of its task is reused rather than
        // stacked, and it gets the tabIndex extra through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onEmptyReloading() {
        if (tipVisible) {
            startMainActivity();
            // Finishing after the start call removes this screen from the back stack once
            // MainActivity is opened.
            activity.finish();
        }
    }

    @Override
    public void onErrorReloading() {
        ExpiringValue.refresh(activity);
    }

}
