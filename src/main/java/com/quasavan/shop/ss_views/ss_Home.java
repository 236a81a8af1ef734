package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_Home extends Activity implements View.OnClickListener {
	private final int REQ_MSG = 1; // 请求码
	List<View> mItems = new ArrayList<View>();
	LinearLayout imghomehair = null;
	LinearLayout imghomemakefriends = null;
	LinearLayout imghomeshopping = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_home);
		imghomehair = (LinearLayout) findViewById(R.id.imghomehair);
		imghomehair.setOnClickListener(ss_Home.this);
		imghomemakefriends = (LinearLayout) findViewById(R.id.imghomemakefriends);
		imghomemakefriends.setOnClickListener(ss_Home.this);
		imghomeshopping = (LinearLayout) findViewById(R.id.imghomeshopping);
		imghomeshopping.setOnClickListener(ss_Home.this);
		mItems.add(imghomehair);
		mItems.add(imghomemakefriends);
		mItems.add(imghomeshopping);
		if (SS_StoredData.getThis().isLogin()) {
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			SS_StoredData.getThis().Logout();
			SS_StoredData.getThis().Login(user.getUid(), user.getPwd());
			IYWContactService contactManager = MainActivity.instance.mIMKit
					.getIMCore().getContactService();
			contactManager
					.setContactHeadClickCallback(new IYWContactHeadClickCallback() {

						/* 点击头像时直接打开个人信息界面 */
						@Override
						public Intent onShowProfileActivity(String userId,
								String appKey) {
							Intent intent = new Intent(ss_Home.this, ss_My.class);
							intent.putExtra("cuid", userId);
							startActivity(intent);
							return null;
						}
					});
		}

		ViewTreeObserver vto = imghomehair.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					Calculate();
				} catch (Exception e) {
					Log.e("Quasavan", e.getMessage());
				}
			}
		});
	}

	public void Calculate() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		int zgd = layout.getHeight();
		int subheight = 0;
		for (int i = 0; i < mItems.size(); i++) {
			View v = mItems.get(i);
			subheight += v.getHeight();
		}

		int mggd = ((zgd - subheight) / (mItems.size() + 1));
		for (int i = 0; i < mItems.size(); i++) {
			View v = mItems.get(i);
			if (i == 0) {
				v.setY(mggd);
			} else {
				int gddd = GetCountHeight(i);
				v.setY(mggd * (i + 1) + gddd);
			}
		}

	}

	public int GetCountHeight(int count) {
		int gd = 0;
		int index = 0;
		for (int i = 0; i < mItems.size(); i++) {
			View v = mItems.get(i);

			if (index >= count)
				break;
			gd = gd + v.getHeight();
			index++;
		}
		return gd;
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
		if(MainActivity.instance!=null)
		{
			MainActivity.instance.getNewDataCount();
		}
		
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int iId = v.getId();
		switch (iId) {
		case R.id.imghomehair:
			if(MainActivity.instance!=null)
			{
				MainActivity.instance.MakeHair();
			}
			
			
			break;
		case R.id.imghomemakefriends:
			if(MainActivity.instance!=null)
			{
				MainActivity.instance.MakeFriends();
			}
			break;
		case R.id.imghomeshopping:
			if(MainActivity.instance!=null)
			{
				MainActivity.instance.MakeShopping();
			}
			break;
		}
	}
}
