/*
 * Shows a reminder screen whose order-detail link opens ss_shopping_orderdetails for the order id
 * this screen was started with.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quasavan.shop.core.BaseActivity;
import com.pribebex.quasavan.R;

/**
 * 温馨提示
 *
 */
public class ss_shopping_reminder  extends BaseActivity implements View.OnClickListener{
	/**
	 * Taken from the "oid" extra in onCreate and passed on unchanged.
	 */
	String oid  = "";
	TextView mOrderDetail = null;										//订单详情
	TextView mSelectHair = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ss_shopping_reminder, 0);
		setRichTitle(R.layout.ss_topbartitle, "温馨提示", "REMINDER");
		
		//参数
		oid = getIntent().getStringExtra("oid");
		
		mOrderDetail = (TextView) findViewById(R.id.ss_p_r_orderdetail);
		mOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target is named by a full class-name string, so renaming that class breaks
				// this link at run time with no compile error.
				intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_orderdetails");
				Bundle bundle = new Bundle();
				// Stored under "oid", the key the order-details screen reads with getStringExtra.
				bundle.putString("oid", oid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Shows the back button each time the screen returns to the front.
	 */
	protected void onResume(){
		super.onResume();
		showBackButton(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		default:
			break;
		}
	}
	
}
