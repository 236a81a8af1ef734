/*
 * Builds a year, month and day picker from three wheels, seeded from the Calendar passed in. The
 * year wheel runs from yearLength years before the device's current year up to the passed
 * calendar's year, so index k means year (current year − 60 + k). The year and month listeners
 * rebuild the day wheel with that month's length from Util.getMaxDaybyYearAndMonth and reset it to
 * the first day. Month and day wheels hold zero-based indices.
 */
package com.quasavan.shop.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import com.quasavan.shop.utils.Util;
import com.quasavan.shop.widget.ss_wheelview.NumericWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;

import java.util.Calendar;

public class DateSelectView extends LinearLayout {
	private final static int WC = LayoutParams.WRAP_CONTENT;
	private final static int MC = LayoutParams.MATCH_PARENT;

	private int curYears;
	private int curMonths;
	private int curDays;

	private WheelView yearsW;
	private WheelView monthW;
	private WheelView dayW;

	private static int yearLength = 60;
	private int systemCurrentYear = Calendar.getInstance().get(Calendar.YEAR);

	private Calendar c;

	public DateSelectView(Context context, Calendar c) {
		super(context);
		this.c = c;
		this.setLayoutParams(new LayoutParams(MC, MC));
		this.setOrientation(HORIZONTAL);

		initView(context);
	}

	void initView(Context context) {
		curYears = c.get(Calendar.YEAR);
		curMonths = c.get(Calendar.MONTH);
		curDays = c.get(Calendar.DATE);

		yearsW = new WheelView(context);
		monthW = new WheelView(context);
		dayW = new WheelView(context);
		dayW.setLabel("日");

		yearsW.setAdapter(new NumericWheelAdapter(systemCurrentYear
				- yearLength, curYears));
		yearsW.setLabel("年");

		yearsW.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the new year index. The month index gets one added because the month
				// wheel holds 0 to 11.
				dayW.setAdapter(new NumericWheelAdapter(1, Util
						.getMaxDaybyYearAndMonth(systemCurrentYear - yearLength + newValue,
								monthW.getCurrentItem() + 1)));
				dayW.setCurrentItem(0);

			}
		});

		monthW.setAdapter(new NumericWheelAdapter(1, 12));
		monthW.setLabel("月");
		monthW.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year comes from getSelectYear(). Month index 1 is passed as month 2.
				dayW.setAdapter(new NumericWheelAdapter(1, Util
						.getMaxDaybyYearAndMonth(
								getSelectYear(),
								newValue + 1)));
				dayW.setCurrentItem(0);

			}
		});

		// The year index is the offset of c's year from the first year on the wheel. The listeners are already
		// registered, so each of these calls refreshes the day range before the day is set last.
		yearsW.setCurrentItem(curYears - (systemCurrentYear - yearLength));
		monthW.setCurrentItem(curMonths);
		dayW.setCurrentItem(curDays - 1);

		LayoutParams paramsY = new LayoutParams(MC, WC, 1.0f);
		paramsY.setMargins(0, 0, 0, 0);
		LayoutParams paramsM = new LayoutParams(MC, WC, 1.0f);
		paramsM.setMargins(0, 0, 0, 0);
		LayoutParams paramsD = new LayoutParams(MC, WC, 1.0f);
		paramsD.setMargins(0, 0, 0, 0);

		addView(yearsW, paramsY);
		addView(monthW, paramsM);
		addView(dayW, paramsD);
	}

	public int getSelectYear() {
		// 年份滚轮从 systemCurrentYear - yearLength 开始
		return systemCurrentYear - yearLength + yearsW.getCurrentItem();
	}

	public int getSelectMonth() {
		// Returns the zero-based index 0 to 11, the same convention as Calendar.MONTH, not the
		// month number.
		return monthW.getCurrentItem();
	}

	public int getSelectDay() {
		// Day index 0 is day 1, matching the curDays - 1 used when seeding.
		return dayW.getCurrentItem() + 1;
	}
}
