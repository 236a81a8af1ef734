/*
 * Shows the current city from the shared MapManager, read once in onCreate right after init, so
 * the label keeps that first value.
 */
package com.quasavan.shop.views;

import android.os.Bundle;
import android.widget.TextView;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.utils.MapManager;
import com.pribebex.quasavan.R;

/**
 * 城市定位功能.
 * 
 */

public class LocateCity extends BaseActivity {
	private MapManager locMnger = MapManager.getThis();
	private String city = "";
	private TextView tv_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locate_city, 0);
		setTitleString("城市定位");
		tv_city = (TextView) findViewById(R.id.city);
		locMnger.init();
		city = locMnger.getCurCity();
		tv_city.setText(city);

	}
}
