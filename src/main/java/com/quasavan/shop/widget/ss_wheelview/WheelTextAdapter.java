/*
 * Turns an item's text into a centred TextView at 18 text size, for wheels that ask for item
 * views. It also gives the longest item text to WheelView's width measurement.
 */
package com.quasavan.shop.widget.ss_wheelview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Common part of ArrayWheelAdapter and NumericWheelAdapter: items that are texts (WheelAdapter,
 * what WheelView draws) and, for the view-adapter side (WheelViewAdapter), TextViews of those texts.
 */
public abstract class WheelTextAdapter implements WheelAdapter, WheelViewAdapter {
	/**
	 * Holds the observers registered through the view-adapter side.
	 */
	private final DataSetObservable observers = new DataSetObservable();

	@Override
	public int getMaximumLength() {
		// Walks every item on each call, so it costs one getItem per item; an empty adapter gives
		// 0, and WheelView then measures at least 2 characters.
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++)
			max = Math.max(max, getItem(i).length());
		return max;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = (TextView) getEmptyItem(convertView, parent);
		tv.setText(getItem(index));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView. Its text is cleared so that a
		// blank item shows nothing stale; getItem then fills it.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setText("");
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
