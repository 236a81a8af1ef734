/*
 * Dialog-style picker that shows two sex options on a wheel and returns the chosen text. Tapping
 * the background view or cancel finishes without setting a result. OK reads the wheel's current
 * index, looks it up in mSexDatas and returns that string under the "sex" extra with result code
 * 1.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quasavan.shop.widget.ss_wheelview.ArrayWheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.OnWheelChangedListener;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;

public class ss_sex_select_wheel extends Activity implements View.OnClickListener,
		OnWheelChangedListener {
	WheelView mViewSex = null;
	/**
	 * Wheel positions index this array directly: 0 is 男 and 1 is 女.
	 */
	String[] mSexDatas  = {"男","女"};
	ImageView mImgOk = null;//确定
	ImageView mImgCancel = null;//取消
	View mViewWheel = null;//点击后关闭
	
	/**
	 * Holds the default until OK overwrites it with the selected entry.
	 */
	String mSex = "男";
	
	private ArrayList<String> mSelectList = new ArrayList<String>();
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Has to precede setContentView, because the window rejects feature requests once content
		// exists.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_sex_select_wheel);
		
		mViewSex = (WheelView) findViewById(R.id.ss_sex_wheelview);
		
		mViewWheel = (View) findViewById(R.id.viewWheel);
		mViewWheel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mImgCancel = (ImageView) findViewById(R.id.imgCancel);
		mImgCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		mImgOk = (ImageView) findViewById(R.id.imgOK);
		mImgOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				// The wheel's adapter is built from mSexDatas, so the current item is always a
				// valid index into it.
				int pCurrent = mViewSex.getCurrentItem();
				mSex = mSexDatas[pCurrent];
				Intent data = new Intent();
				data.putExtra("sex", mSex);
				// Callers must check for result code 1, not Activity.RESULT_OK, to read the "sex"
				// extra.
				setResult(1,data);
				finish();
			}
		});
		mViewSex.setViewAdapter(new ArrayWheelAdapter<String>(this, mSexDatas));
		// Seven visible rows are requested although only two entries exist.
		mViewSex.setVisibleItems(7);//// 设置可见条目数量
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View arg0) {
		
		
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}
}
