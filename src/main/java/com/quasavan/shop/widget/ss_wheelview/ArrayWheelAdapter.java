package com.quasavan.shop.widget.ss_wheelview;

import android.content.Context;

/**
 * Wheel items of an array; an item's text is its toString().
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	/** The context is not needed: item views are made with their parent's. */
	public ArrayWheelAdapter(Context context, T[] items) {
		this(items);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// The index must be in 0..length-1. A null element throws NullPointerException.
		return items[index].toString();
	}
}
