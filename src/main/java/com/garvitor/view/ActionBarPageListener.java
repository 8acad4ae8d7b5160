/*
 * Keeps an ActionBar's selected navigation item in step with a ViewPager's current page, and
 * passes each page callback on to an optional second listener set through setDelegate. Only page
 * selection touches the action bar; scroll callbacks are just forwarded.
 */
package com.garvitor.view;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * @Description: actionBar listener
 */
public class ActionBarPageListener implements ViewPager.OnPageChangeListener {

    /**
     * Optional second listener; while it is null, the callbacks stop here.
     */
    private ViewPager.OnPageChangeListener delegate;

    private ActionBar actionBar;

    public ActionBarPageListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDelegate(ViewPager.OnPageChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The action bar is updated before the delegate runs, so the delegate is called after the
        // bar already shows the new position.
        if (actionBar != null) {
            actionBar.setSelectedNavigationItem(position);
        }
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }
}
