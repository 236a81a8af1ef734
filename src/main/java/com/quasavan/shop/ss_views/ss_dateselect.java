/*
 * Shows three wheels for year, month and day, set to today, and returns the picked date to the
 * caller. Confirm builds a java.util.Date from the three selections, sets it as the result with
 * RESULT_OK and closes. Cancel closes with no result. A year change rebuilds the month wheel and
 * resets it to the first month. A month change rebuilds the day wheel with that month's day count
 * and resets it to day 1.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.quasavan.shop.utils.Util;
import com.quasavan.shop.widget.ss_wheelview.NumericWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.pribebex.quasavan.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器
 */
public class ss_dateselect extends Activity {
	// 当前系统日期
	private Calendar c;
	// 当前系统年份
	private int systemCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
	// 当前系统月份
	private int curMonths;
	// 当前系统天数
	private int curDays;
	// 年份选择框
	private WheelView yearsW;
	// 月份选择框
	private WheelView monthW;
	// 天数选择框
	private WheelView dayW;
	// 选择器数值长度
	private static int yearLength = 60;
	/**
	 * Today's year, read from c in initView; it is the top value of the year wheel.
	 */
	private int curYears;
	ImageView mImgOk = null;
	ImageView mImgCancel = null;

	/**
	 * The title feature must be requested before setContentView, and c must be set before
	 * initView, which reads today's year, month and day from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_dateselect);

		c = Calendar.getInstance();
		initView(this);
	}

	void initView(Context cx) {
		ImageView imgOK = (ImageView) findViewById(R.id.imgOK);
		imgOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The Date starts as now, so its time of day is kept; only year, month and day are
				// replaced below.
				Date date = new Date();
				// 先置为1日，避免设置年月时日期溢出到下个月
				date.setDate(1);
				// 设置年份
				date.setYear(getSelectYear() - 1900);
				// 设置月份
				date.setMonth(getSelectMonth());
				// 设置日期
				date.setDate(getSelectDay());
				// java.util.Date is Serializable, so the caller reads it back with
				// getSerializableExtra("Date").
				intent.putExtra("Date", date);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		ImageView imgCancel = (ImageView) findViewById(R.id.imgCancel);
		imgCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED and no data.
				finish();
			}
		});

		yearsW = (WheelView) findViewById(R.id.id_year);
		monthW = (WheelView) findViewById(R.id.id_month);
		dayW = (WheelView) findViewById(R.id.id_day);
		curYears = c.get(Calendar.YEAR);
		curMonths = c.get(Calendar.MONTH);
		curDays = c.get(Calendar.DAY_OF_MONTH);

		// getSelectYear maps index i back as systemCurrentYear + i - yearLength, so index 60 gives
		// the current year and index 0 the year 60 years earlier.
		NumericWheelAdapter ya = new NumericWheelAdapter(this, systemCurrentYear - yearLength, curYears, null, "年");
		yearsW.setViewAdapter(ya);
		yearsW.addChangingListener(new OnWheelChangedListener() {
			// 年份值改变监听
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 更新月份数据
				NumericWheelAdapter ma = new NumericWheelAdapter(ss_dateselect.this, 1, 12, null, "月");
				monthW.setViewAdapter(ma);
				// 重置月份为1月
				monthW.setCurrentItem(0);
			}
		});

		NumericWheelAdapter ma = new NumericWheelAdapter(this, 1, 12, null, "月");
		monthW.setViewAdapter(ma);
		monthW.addChangingListener(new OnWheelChangedListener() {
			// 月份值改变监听
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 更新日期数据
				try {
					// newValue is the 0-based month index, hence the + 1 for the month-length
					// lookup that sizes the day wheel.
					int cc = Util
							.getMaxDaybyYearAndMonth(ss_dateselect.this.curYears + yearsW.getCurrentItem(), newValue + 1);
					NumericWheelAdapter da = new NumericWheelAdapter(ss_dateselect.this, 1, cc, null, "日");
					dayW.setViewAdapter(da);
					// 重置日期为1日
					dayW.setCurrentItem(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Index 60 equals yearLength, which getSelectYear turns into the current year.
		yearsW.setCurrentItem(60);
		monthW.setCurrentItem(curMonths);
		// The day wheel is built after the month is set, so it ends with this month's length and
		// today's day whatever the month listener did; curDays - 1 turns the 1-based day into an
		// index.
		int count = Util.getMaxDaybyYearAndMonth(curYears, curMonths + 1);
		NumericWheelAdapter da = new NumericWheelAdapter(this, 1, count, null, "日");
		dayW.setViewAdapter(da);
		dayW.setCurrentItem(curDays - 1);

		yearsW.setVisibleItems(7);
		monthW.setVisibleItems(7);
		dayW.setVisibleItems(7);
	}

	/**
	 * 获取当前选择的年份
	 * 
	 * @return
	 */
	public int getSelectYear() {
		// Example: index 58 gives systemCurrentYear - 2.
		return systemCurrentYear + (yearsW.getCurrentItem() - yearLength);
	}

	/**
	 * 获取当前选择的月份
	 * 
	 * @return
	 */
	public int getSelectMonth() {
		// Returns the 0-based index, which matches the 0-based month Date.setMonth expects: index
		// 0 is January.
		return monthW.getCurrentItem();
	}

	/**
	 * 获取当前选择的日期
	 * 
	 * @return
	 */
	public int getSelectDay() {
		// Index 0 is day 1, since the day wheel starts at 1.
		return dayW.getCurrentItem() + 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
