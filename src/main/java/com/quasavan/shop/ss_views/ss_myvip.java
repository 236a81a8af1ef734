/*
 * Shows the user's membership card: nickname, level name and expiry date, plus a stored avatar
 * with a blurred copy behind it. onResume calls InitData(), whose worker thread fills
 * mPersonalCenter through the service and posts 1 or 0 to mHandler; on 1, setData() copies the
 * fields into the views. Both the renewal layout and the renewal text build the same
 * Ss_UpgradeBean from mPersonalCenter, serialize it to JSON and open ss_payvip with the store id
 * and name. Until the first load completes, that bean holds only its initial values.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_PersonalCenterBean;
import com.quasavan.shop.ss_bean.Ss_UpgradeBean;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_ImageUtil;
import com.pribebex.quasavan.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ss_myvip extends BaseActivity{

	/**
	 * Filled by the worker thread in InitData() and read on the main thread by setData() and both
	 * click listeners.
	 */
	Ss_PersonalCenterBean mPersonalCenter = new Ss_PersonalCenterBean();
	TextView          		mNick_Name    = null;
	TextView          		mMem_Deadline = null;
	TextView          		mLevelName 	  = null;
	ImageView				logoimg  	  = null;		//头像
	ImageView				headimg 	  = null; 		//背景
	TextView 				mXf 			= null; 	//续费
	/**
	 * Stays empty when no login is stored, and is still passed to getUserCenterData in that case.
	 */
	String  				uid 			= "";
	
	LinearLayout			mXfLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_myvip, 0); 
        setRichTitle(R.layout.ss_topbartitle,"我的会员","MY VIP");
        
        mNick_Name = (TextView)findViewById(R.id.ss_myvip_nick_name);
        mMem_Deadline = (TextView)findViewById(R.id.ss_myvip_mem_deadline);
        mLevelName = (TextView)findViewById(R.id.ss_myvip_level_name);
        mXfLayout = (LinearLayout) findViewById(R.id.imghomehair);
        mXfLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_myvip.this,ss_payvip.class);
				
				
				Ss_UpgradeBean item = new Ss_UpgradeBean();
				// The renewal payload is copied field by field from the loaded member data, with
				// mem_level becoming def_id.
				item.setAmount(mPersonalCenter.getMem_amount());
				item.setName(mPersonalCenter.getLevel_name());
				item.setPre_amount(mPersonalCenter.getMem_pre_amount());
				item.setTimes(mPersonalCenter.getMem_times());
				item.setDef_id(mPersonalCenter.getMem_level());
				
				String data = JSON.toJSONString(item);
				
				intent.putExtra("data",data);
				intent.putExtra("xf","yes");		//表示续费
				intent.putExtra("store_id", mPersonalCenter.getStore_id());
				intent.putExtra("store_name", mPersonalCenter.getStore_name());
			    startActivity(intent);
				
			}
        	
        });
        mXf = (TextView) findViewById(R.id.ss_myvip_xf);
        // Builds the same extras as the layout listener above, so both entry points must be
        // changed together.
        mXf.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_myvip.this,ss_payvip.class);
				Ss_UpgradeBean item = new Ss_UpgradeBean();
				item.setAmount(mPersonalCenter.getMem_amount());
				item.setName(mPersonalCenter.getLevel_name());
				item.setPre_amount(mPersonalCenter.getMem_pre_amount());
				item.setTimes(mPersonalCenter.getMem_times());
				item.setDef_id(mPersonalCenter.getMem_level());
				
				String data = JSON.toJSONString(item);
				
				intent.putExtra("data",data);
				intent.putExtra("xf","yes");
				intent.putExtra("store_id", mPersonalCenter.getStore_id());
				intent.putExtra("store_name", mPersonalCenter.getStore_name());
			    startActivity(intent);
				
			}
        	
        });
        
        logoimg = (ImageView)findViewById(R.id.ss_my_headimg);	//头像
		headimg = (ImageView)findViewById(R.id.ss_my_personimg); 	//背景	
		  

		if(SS_StoredData.getThis().isLogin()){
			uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}
		
		// The avatar is read once at creation, so a stored image that changes later is not picked
		// up on resume.
		setDataImg();
	}
	private void setData(){
		try{
			mNick_Name.setText(mPersonalCenter.getNick_name());
			// The expiry is reduced to its date part and given the "到期" suffix.
			mMem_Deadline.setText(strToDateLong(mPersonalCenter.getMem_deadline()) + "到期");
			mLevelName.setText(mPersonalCenter.getLevel_name());
		}catch(Exception e){
			UIHelper.showToast(e.getMessage());
		}
	}
	
	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" text to "yyyy-MM-dd". parse with a ParsePosition returns null
	 * instead of throwing when the text doesn't match, and formatting that null throws, so any
	 * unparseable input falls into the catch and is returned unchanged.
	 */
	public static String strToDateLong(String strDate) {
		String s = "";
		try{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			Date strtodate = formatter.parse(strDate, pos);
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
			s = formatter1.format(strtodate);
		
		}catch(Exception e){
			e.printStackTrace();
			s = strDate;
		}
		return s;
	}
	private void setDataImg(){
		// When a stored headimg.png exists, it is shown as the avatar and a copy blurred by
		// fastblur with parameter 40 becomes the background. Otherwise both images are hidden.
		Bitmap bitmap = SS_StoredData.getThis().getLogo("headimg.png");
		if(bitmap != null){
			logoimg.setImageBitmap(bitmap);
			Bitmap bmp = ss_ImageUtil.fastblur(bitmap, 40, this);
			headimg.setImageBitmap(bmp);
			logoimg.setVisibility(View.VISIBLE);
			headimg.setVisibility(View.VISIBLE);
		}
		else{
			logoimg.setVisibility(View.GONE);
			headimg.setVisibility(View.GONE);
		}
	}
	
	private void InitData() {
		try{
			// The dialog uses getParent(), the hosting activity, as its context. Any exception
			// from showing or dismissing it is swallowed so the load still runs.
			UIHelper.showProDialog(getParent(), "");
		}catch(Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				ShowService.Result res = ShowServiceImpl.getThis().getUserCenterData(mPersonalCenter, uid);
				try{
					UIHelper.dismissProDialog();
				}catch(Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				// Only resultCode 1 leads to setData(); every other code produces message 0 and
				// the failure toast.
				if (res.resultCode == 1) {
					message.obj = res.msg;
					message.what = 1;
				} else {
					message.what = 0;
				}
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Created during activity construction, so handleMessage runs on the main thread where
	 * setData() updates views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

				case 1:
					try {
						setData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
	
				case 0:
					UIHelper.showToast("查询余额失败!");
					break;
			}
		}
	};
	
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
		showBackButton(false);
		// The data reloads on every resume, including when returning from ss_payvip, so the card
		// shows the latest member data.
		InitData();
		
	}

}
