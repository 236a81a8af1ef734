/*
 * Callback for a long press on a child view inside a list item, given that view and the item's
 * position.
 */
package com.quasavan.shop.listener;

import android.view.View;

public interface OnInnerLongClickListener {
	public void onInnerLongClick(View innerView, int position);
}
