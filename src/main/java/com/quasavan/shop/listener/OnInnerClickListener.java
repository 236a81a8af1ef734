/*
 * Callback for a click on a child view inside a list item, given that view and the item's
 * position.
 */
package com.quasavan.shop.listener;

import android.view.View;

public interface OnInnerClickListener {
	public void onInnerClick(View innerView, int position);
}
