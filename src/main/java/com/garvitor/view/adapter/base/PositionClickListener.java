/*
 * One listener serves every row: setPosition stores the position as the view's tag, and onClick
 * unboxes it for onItemClick, so setPosition must have run on a view before it is clicked.
 */
package com.garvitor.view.adapter.base;

import android.view.View;

/**
 * A click listener shared by the rows of a list: each view carries its row's position in its tag.
 */
public abstract class PositionClickListener implements View.OnClickListener {

    public static void setPosition(View view, int position) {
        view.setTag(position);
    }

    @Override public void onClick(View view) {
        onItemClick(view, (Integer) view.getTag());
    }

    public abstract void onItemClick(View view, int position);
}
