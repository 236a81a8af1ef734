/*
 * The constructor gives the group a frame with rounded corners. onFinishInflate restyles the
 * RadioButton children found at that point, so buttons added later keep the default look.
 */
package com.quasavan.shop.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 分段选择: a horizontal RadioGroup drawn as a segmented control; its RadioButtons lose the round
 * mark and the checked one is filled with the frame colour.
 */
public class SegmentedRadioOption extends RadioGroup {
	private static final int COLOR = 0xFF333333;

	public SegmentedRadioOption(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(2, COLOR);
		frame.setCornerRadius(6);
		setBackgroundDrawable(frame);
		// The 2-pixel padding equals the stroke width, so the segments' backgrounds sit inside the
		// frame line.
		setPadding(2, 2, 2, 2);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The empty state set comes last because both StateListDrawable and ColorStateList take
		// the first entry that matches, and an empty set matches every state.
		int[][] states = { { android.R.attr.state_checked }, {} };
		for (int i = 0; i < getChildCount(); i++) {
			if (!(getChildAt(i) instanceof RadioButton))
				continue;
			RadioButton rb = (RadioButton) getChildAt(i);
			rb.setButtonDrawable((Drawable) null);
			StateListDrawable bg = new StateListDrawable();
			bg.addState(states[0], new ColorDrawable(COLOR));
			bg.addState(states[1], new ColorDrawable(0xFFFFFFFF));
			rb.setBackgroundDrawable(bg);
			// White text on the dark checked segment, dark text on white otherwise.
			rb.setTextColor(new ColorStateList(states, new int[] { 0xFFFFFFFF, COLOR }));
			rb.setGravity(Gravity.CENTER);
		}
	}
}
