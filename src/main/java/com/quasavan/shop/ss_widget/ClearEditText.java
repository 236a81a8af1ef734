/*
 * Shows a clear icon while the box holds text and empties the box when a tap ends over that icon.
 */
package com.quasavan.shop.ss_widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: while it holds text a clear (x) icon shows at its right end; a tap on the
 * icon empties the text.
 */
public class ClearEditText extends EditText {
	private final Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is square at 1.5 times the text size, so a 32 px font gives a 48 px icon.
		int size = (int) (getTextSize() * 1.5f);
		mClear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
		// Run once here so that text set from the layout shows the icon at once.
		showClear();
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// Only the right drawable (index 2) changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(d[0], d[1], length() > 0 ? mClear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - mClear.getBounds().width())
			setText("");
		return super.onTouchEvent(event);
	}
}
