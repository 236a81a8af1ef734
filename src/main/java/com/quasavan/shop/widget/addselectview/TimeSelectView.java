/*
 * Shows a two-wheel hour and minute picker seeded from the Calendar passed in. The hour wheel runs
 * 0 to 23 and the minute wheel 0 to 59, so a wheel index equals its value. The calendar's
 * HOUR_OF_DAY and MINUTE are therefore used directly as indices, and the getters return the
 * indices unchanged.
 */
package com.quasavan.shop.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import com.quasavan.shop.widget.ss_wheelview.NumericWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.WheelView;

import java.util.Calendar;

public class TimeSelectView extends LinearLayout
{
	private final static int	WC	= LayoutParams.WRAP_CONTENT;
	private final static int	MC	= LayoutParams.MATCH_PARENT;

	private WheelView			hourW;
	private WheelView			mineW;
	private int					curHours;
	private int					curMines;

	private Calendar			c;

	public TimeSelectView(Context context, Calendar c)
	{
		super(context);

		this.c = c;

		this.setLayoutParams(new LayoutParams(MC, MC));
		this.setOrientation(HORIZONTAL);

		initView(context);
	}

	void initView(Context context)
	{
		curHours = c.get(Calendar.HOUR_OF_DAY);
		curMines = c.get(Calendar.MINUTE);

		hourW = new WheelView(context);
		hourW.setAdapter(new NumericWheelAdapter(0, 23));
		hourW.setLabel("时");
		hourW.setCurrentItem(curHours);

		mineW = new WheelView(context);
		mineW.setAdapter(new NumericWheelAdapter(0, 59));
		mineW.setLabel("分");
		mineW.setCurrentItem(curMines);

		LayoutParams paramsH = new LayoutParams(MC,WC,1.0f);
		paramsH.setMargins(15, 0, 15, 0);
		LayoutParams paramsM = new LayoutParams(MC,WC,1.0f);
		paramsM.setMargins(15, 0, 15, 0);

		addView(hourW,paramsH);
		addView(mineW,paramsM);
	}

	/**
	 * Returns a 24-hour value: index 13 is hour 13.
	 */
	public int getSelectHour()
	{
		return hourW.getCurrentItem();
	}

	public int getSelectMine()
	{
		return mineW.getCurrentItem();
	}

}
