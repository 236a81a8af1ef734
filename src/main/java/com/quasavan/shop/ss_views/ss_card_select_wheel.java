/*
 * Lets the user pick an ID document type from a two-item wheel. Tapping OK returns the selected
 * label in the "card" extra with result code 1 and closes the screen. Tapping the background area
 * or cancel closes it without setting a result.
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

public class ss_card_select_wheel extends Activity  implements View.OnClickListener,OnWheelChangedListener {

	
	WheelView mViewSex = null;
	/**
	 * The wheel shows these labels in this order, and OK indexes this array with the wheel's
	 * current item, so both must stay in step.
	 */
	String[] mSexDatas =  {"身份证","护照"};
	ImageView mImgOk = null;
	ImageView mImgCancel  = null;
	View mViewWheel = null;
	
	/**
	 * Starts as the first label and is overwritten with the wheel's choice when OK is tapped.
	 */
	String mSex	= "身份证";
 	
	private ArrayList<String> mSelectList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ss_card_select_wheel);
		
		
		 mViewSex  = (WheelView)this.findViewById(R.id.ss_sex_wheelview);
  		 // The area outside the wheel acts as a dismiss target, just like the cancel button.
  		 mViewWheel = this.findViewById(R.id.viewWheel);
  		 mViewWheel.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View view) { 
 					ss_card_select_wheel.this.finish();
			} });
  		 
  		 mImgCancel   = (ImageView)this.findViewById(R.id.imgCancel); 
  		 mImgCancel.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View view) { 
 					ss_card_select_wheel.this.finish();
			} });
  		 
  		 
  		 mImgOk   = (ImageView)this.findViewById(R.id.imgOK);
		
  		 mImgOk.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View view) { 
 				int pCurrent = mViewSex.getCurrentItem();
				mSex = (String)mSexDatas[pCurrent];
 				Intent data = new Intent();
				data.putExtra("card",mSex);
 				// The result code is 1 rather than RESULT_OK (-1), so a caller has to check for 1
 				// to read the "card" extra.
 				ss_card_select_wheel.this.setResult(1, data);
				
				ss_card_select_wheel.this.finish();
			} });
  		 
  		 mViewSex.setViewAdapter(new ArrayWheelAdapter<String>(this, mSexDatas));
			// The wheel is asked to show seven rows even though it has only two entries.
			mViewSex.setVisibleItems(7);
		
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) { 
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy(); 
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume(); 
 	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		
	} 
	
	 
	 
	 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}
	 
	 
}
