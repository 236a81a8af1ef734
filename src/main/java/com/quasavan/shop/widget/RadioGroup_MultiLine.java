/*
 * A LinearLayout whose radio groups act as one. Each group added through addView reports to
 * onCheckedChanged, which clears the previously active group when another group changes, so only
 * one group at a time keeps a checked button.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 多行RadioGroup混合显示。每个子Group内部也有可容纳多行。
 */

public class RadioGroup_MultiLine extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	public RadioGroup lastCheckedRadioGrp;
	private OncheckedChanged listener;

	public RadioGroup_MultiLine(Context context) {
		super(context);
	}

	public RadioGroup_MultiLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		if (child instanceof RadioGroup) {
			MyRadioGroup rdgroup = (MyRadioGroup) child;
			rdgroup.setOnCheckedChangeListener(this);
			rdgroup.setChildOnClick();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		if (lastCheckedRadioGrp == null) {
			lastCheckedRadioGrp = radioGroup;
		} else {
			if (radioGroup != lastCheckedRadioGrp) {
				// clearCheck makes the old group call back here with -1 while the field still
				// points to it, so that nested call matches and does nothing; assigning first
				// would make it clear the new group instead.
				lastCheckedRadioGrp.clearCheck();
				lastCheckedRadioGrp = radioGroup;
			}
		}
	}

	public void setOnCheckedChange(OncheckedChanged listener) {
		this.listener = listener;
	}

	public interface OncheckedChanged {
		void onCheckedChanged(RadioButton rb);
	}
}
