package com.quasavan.shop.widget.ss_wheelview;

import android.content.Context;

/**
 * Wheel items for the integers min..max: the number (through format when one is given) followed
 * by label, e.g. "2024年".
 */
public class NumericWheelAdapter extends WheelTextAdapter {
	private final int min, max;
	private final String format, label;

	public NumericWheelAdapter(int min, int max) {
		this(null, min, max, null, null);
	}

	/** The context is not needed: item views are made with their parent's. */
	public NumericWheelAdapter(Context context, int min, int max, String format, String label) {
		this.min = min;
		this.max = max;
		this.format = format;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so min 1 and max 12 give 12 items. A max below min gives a count
		// of 0 or less.
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		// Index 0 is min. For example, with min 1, format "%02d" and label "月", index 2 gives
		// "03月".
		int value = min + index;
		return (format == null ? Integer.toString(value) : String.format(format, value)) + (label == null ? "" : label);
	}
}
