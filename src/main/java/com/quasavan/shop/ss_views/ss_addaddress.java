/*
 * Collects a delivery address and submits it to the shop service as a new address; the address is
 * made of detail text, receiver, phone and a region picked on another screen. Tapping the location
 * field opens the region picker with request code 1, and its result fills the location text and
 * district_id. The save button checks the four fields, then save() calls the service on a worker
 * thread and posts the outcome to handler. On success, handler sets result 1 and closes the
 * screen; address_id is "0" for every submission.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ss_addaddress extends BaseActivity{
	TextView mAddressDetail = null;
	TextView mContactUser = null;
	TextView mAddressPhone = null;
	TextView mSaveAddress = null;
	TextView mLocation = null;
	/**
	 * These are read from the text views on each save click, but district_id is set only in
	 * onActivityResult.
	 */
	String address_detail,contact_user,address_phone,uid,district_id,location;
	String address_id = "0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_addaddress, 0);
		setRichTitle(R.layout.ss_topbartitle, "增加地址", "ADD ADDRESS");
		uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		mAddressDetail = (TextView)findViewById(R.id.ss_address_address_detail);
		mContactUser = (TextView)findViewById(R.id.ss_address_contact_user);
		mAddressPhone = (TextView)findViewById(R.id.ss_address_address_phone);
		mSaveAddress = (TextView)findViewById(R.id.ss_address_save);
		mSaveAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				address_detail = mAddressDetail.getText().toString();
				contact_user = mContactUser.getText().toString();
				address_phone = mAddressPhone.getText().toString();
				location = mLocation.getText().toString();
				// The checks run in order, and only the first failing one shows a toast; save()
				// runs only when every check passes.
				if(address_detail.isEmpty()){
					UIHelper.showToast("请填写详细地址!");
				}else if(contact_user.isEmpty()){
					UIHelper.showToast("请填写收货人!");
				}else if(address_phone.isEmpty()){
					UIHelper.showToast("请填写手机号码!");
				}else if(location.isEmpty()){
					UIHelper.showToast("请填写所在地区!");
				}else if(!Pattern.matches("^[1][0-9][0-9]{9}$", address_phone)){
					UIHelper.showToast("请输入正确的手机号码!");
				}else{
					if(address_phone.length() != 11){
						UIHelper.showToast("请输入正确的手机号码!");
					}else{
						save();
					}
				}
				
			}
		});
		mLocation = (TextView)findViewById(R.id.ss_addaddress_location);
		mLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_addaddress.this,ss_addressselect_wheel.class);
				startActivityForResult(intent, 1);
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned intent for request code 1 is handled, and resultCode is not checked. Up
		// to three names from "pccdata" are joined with two spaces, e.g. ["A","B","C"] gives "A  B
		// C".
		if((data != null)){
			if(requestCode == 1){
				ArrayList<String> strs = data.getStringArrayListExtra("pccdata");
				String str = "";
				if(strs.size() > 0){
					str = strs.get(0);
				}
				if(strs.size() > 1){
					str += "  " + strs.get(1);
				}
				if(strs.size() > 2){
					str += "  " + strs.get(2);
				}
				district_id = data.getStringExtra("district_id");
				mLocation.setText(str);
			}
		}
	}
	
	private void save(){
		UIHelper.showProDialog(ss_addaddress.this, "正在增加...");
		new Thread(){
			public void run() {
				// The region text is prepended with no separator, e.g. "A  B" and "Road 5" give "A
				// BRoad 5", and the result overwrites the address_detail field.
				address_detail = location + address_detail; 
				ShowService.Result rst = ShowServiceImpl.getThis().setUserAddress(uid, address_id, district_id, address_detail, contact_user, address_phone);
				if(ShowService.checkAvailable(rst)){
					UIHelper.dismissProDialog();
					Message msg = handler.obtainMessage(1,rst.msg);
					handler.sendMessage(msg);
				}else{
					UIHelper.dismissProDialog();
					Message msg = handler.obtainMessage(2,rst.msg);
					handler.sendMessage(msg);
				}
			};
		}.start();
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
		showBackButton(true);
	}

	/**
	 * The handler is created on the UI thread, so messages sent from save()'s worker thread are
	 * handled there. what 1 means success and 2 means failure; the service message in obj is not
	 * shown.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){
			case 1:
				UIHelper.showToast("增加成功!");
				setResult(1);
				finish();
				break;
			case 2:
				UIHelper.showToast("增加失败!");
			break;
			}
		}
		
	};
}
