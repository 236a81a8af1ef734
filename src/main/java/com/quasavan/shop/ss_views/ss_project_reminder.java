/*
 * Shows a reminder screen after an order. onCreate copies the order id, coordinates, store and
 * location extras from the launching intent into fields, and two buttons forward them. One opens
 * the order details screen by class name with oid and the location extras; the other opens the
 * store picker with the store id, name, oid and a fixed "IsNearByStroe" value.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quasavan.shop.core.BaseActivity;
import com.pribebex.quasavan.R;

public class ss_project_reminder extends BaseActivity implements
		View.OnClickListener {

	String oid = "";

	String lat = "";
	String lng = "";

	String store_id;
	String store_name;
	String district_id, city;

	TextView mOrderDetail = null;
	TextView mSelectHair = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_project_reminder, 0);
		setRichTitle(R.layout.ss_topbartitle, "温馨提示", "REMINDER");

		oid = getIntent().getStringExtra("oid");

		lat = getIntent().getStringExtra("lat");

		lng = getIntent().getStringExtra("lng");

		store_id = getIntent().getStringExtra("store_id");

		store_name = getIntent().getStringExtra("store_name");

		district_id = getIntent().getStringExtra("district_id");

		city = getIntent().getStringExtra("city");

		mOrderDetail = (TextView) findViewById(R.id.ss_p_r_orderdetail);
		mOrderDetail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// Of these extras, ss_project_orderdetails reads only "oid".
				Intent intent = new Intent();
				intent.setClassName(getApplicationContext(),
						"com.quasavan.shop.ss_views.ss_project_orderdetails");
				Bundle b = new Bundle();

				b.putString("lat", lat);
				b.putString("lng", lng);
				b.putString("store_id", store_id);
				b.putString("district_id", district_id);
				b.putString("city", city);

				b.putString("oid", oid);
				intent.putExtras(b);

				startActivity(intent);
			}
		});

		mSelectHair = (TextView) findViewById(R.id.ss_p_r_selecthair);
		mSelectHair.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// Unlike the picker launched from order details, this one is started without a
				// result, so the choice is not sent back here; "IsNearByStroe" always carries
				// "IsNoNearByStroe".
				Intent intent = new Intent();
				intent.setClassName(getApplicationContext(),
						"com.quasavan.shop.ss_views.ss_shopping_shop");
				Bundle b = new Bundle();

				b.putString("store_id", store_id);
				b.putString("store_name", store_name);
				b.putString("oid", oid);
				b.putString("IsNearByStroe", "IsNoNearByStroe");
				intent.putExtras(b);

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

	@Override
	protected void onResume() {

		super.onResume();
		// The back button is re-enabled on each resume.
		showBackButton(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
