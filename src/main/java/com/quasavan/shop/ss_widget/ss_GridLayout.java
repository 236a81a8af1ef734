package com.quasavan.shop.ss_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的网格: lays out the adapter's views in rows of cols equal columns, each cell with margin
 * around it; the last row is padded with empty cells so the columns line up.
 */
public class ss_GridLayout extends LinearLayout {

	/** The cells of the grid. */
	public interface GridAdatper {
		View getView(int index);

		int getCount();
	}

	/**
	 * Must be at least 1; set it and the margin before setGridAdapter.
	 */
	private int mCols = 1;
	private int mMargin;

	public ss_GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setCols(int cols) {
		mCols = cols;
	}

	public void setMargin(int margin) {
		mMargin = margin;
	}

	public void setGridAdapter(GridAdatper adapter) {
		// Each call replaces the whole grid.
		removeAllViews();
		int count = adapter.getCount();
		// Rounds up to full rows, e.g. 7 views in 3 columns give 9 cells, 2 of them empty.
		int cells = (count + mCols - 1) / mCols * mCols;
		LinearLayout row = null;
		for (int i = 0; i < cells; i++) {
			if (i % mCols == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// Zero width with weight 1 gives every column the same width.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(mMargin, mMargin, mMargin, mMargin);
			row.addView(i < count ? adapter.getView(i) : new View(getContext()), lp);
		}
	}
}
