/*
 * A GridView that draws grid lines over its visible cells after they are drawn, using a stroke
 * Paint colored R.color.grid_line. The column count comes from the grid width divided by the first
 * child's width. Each cell gets a top edge, plus right and bottom edges chosen by its place in its
 * row. A last pass adds vertical lines past the final cell when the last row is short.
 */
package com.garvitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.garvitor.R;

/**
 * 带线的GridView
 */
public class LineGridView extends GridView {
	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View firstView = getChildAt(0);
		if (firstView == null)
			return;
		// Integer division, so a 1080-pixel grid with 360-pixel cells gives 3 columns.
		int columns = getWidth() / firstView.getWidth();
		int childCount = getChildCount();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// 设置画笔颜色
		paint.setColor(getContext().getResources().getColor(R.color.grid_line));
		for (int index = 0; index < childCount; ++index) {
			View cellView = getChildAt(index);
			canvas.drawLine(cellView.getLeft(), cellView.getTop(),
					cellView.getRight(), cellView.getTop(), paint);
			// Last cell of a full row: it gets only a bottom edge, so no line is drawn on the
			// grid's right border.
			if ((index + 1) % columns == 0) {
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			} else if ((index + 1) > (childCount - (childCount % columns))) {
				// A cell in a short last row gets a right edge but no bottom edge. With 10 cells
				// and 3 columns, only cell 10 qualifies, since 10 > 10 - 1 = 9.
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), paint);
			} else {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), paint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			}
		}
		// With 10 cells and 3 columns the loop runs 3 - 1 = 2 times. It draws at the last cell's
		// right edge and then one cell width further right, marking the empty slot.
		if (childCount % columns != 0) {
			View lastView = getChildAt(childCount - 1);
			for (int index = 0; index < (columns - childCount % columns); ++index) {
				canvas.drawLine(
						lastView.getRight() + (lastView.getWidth() * index),
						lastView.getTop(),
						lastView.getRight() + (lastView.getWidth() * index),
						lastView.getBottom(), paint);
			}
		}
	}
}
