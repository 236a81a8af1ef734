/*
 * Stand-in for the PinterestLikeAdapterView library's MultiColumnListView (com.huewu.pla.lib): this
 * project's own replacement, written from the callers, not the library's source. A vertical ScrollView
 * holding two columns; the adapter's item views are dealt to the columns in turn, and made again when
 * the adapter's data change.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class MultiColumnListView extends ScrollView {

	private static final int COLUMNS = 2;
	private final LinearLayout row;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		clearMemory();
		// Makes every item's view at once and never reuses one, unlike the library's list, which
		// recycles the views of visible rows.
		for (int i = 0; i < adapter.getCount(); i++) {
			ViewGroup column = (ViewGroup) row.getChildAt(i % COLUMNS);
			column.addView(adapter.getView(i, null, column));
		}
	}

	/** Drops the item views, and so their images; the next data change makes them again. */
	public void clearMemory() {
		for (int i = 0; i < COLUMNS; i++)
			((ViewGroup) row.getChildAt(i)).removeAllViews();
	}

	public boolean isAtTop() {
		return getScrollY() == 0;
	}

	public boolean isAtBottom() {
		return getScrollY() + getHeight() >= row.getHeight() + getPaddingTop() + getPaddingBottom();
	}
}
