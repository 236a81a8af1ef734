/*
 * Shows the logged-in user's account balance, which is fetched on a background thread and posted
 * to mHandler for display. Recharge opens ss_recharge with request code 1, and a return with
 * result code 3 starts a fresh fetch. The detail link opens ss_balance_detail.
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

public class ss_balance extends BaseActivity{

	String uid;//用户id
	TextView mBalanceAmount = null;//账户余额
	TextView mRecharge = null;//充值按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ss_balance, 0);
		this.setRightRichTitle(R.layout.ss_showbalancedetail);
		this.setRichTitle(R.layout.ss_topbartitle, "账户余额", "BALANCE");
		// Read once here; every balance query, including the refresh after a recharge, uses this
		// value.
		uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		mRecharge = (TextView)this.findViewById(R.id.ss_balance_recharge);
		mRecharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ss_balance.this,ss_recharge.class);
				startActivityForResult(intent, 1);
			}
		});
		TextView showdetail = (TextView) this.findViewById(R.id.ss_show_detail);
		showdetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到明细界面
				Intent intent = new Intent();
				intent.setClassName(ss_balance.this.getApplicationContext(),
						"com.quasavan.shop.ss_views.ss_balance_detail");
				Bundle b = new Bundle();
				intent.putExtras(b);
				ss_balance.this.startActivity(intent);
			}
		});
		mBalanceAmount = (TextView)this.findViewById(R.id.ss_balance_amount);
		InitData();
	}
	
	/**
	 * 初始化数据
	 */
	private void InitData()
	{
		// The worker dismisses the progress dialog once the query returns and then posts the
		// outcome. Result code 1 sends msg as what 1; any other code sends what 0, which shows a
		// failure toast.
		UIHelper.showProDialog(this,"");
		new Thread(){
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().getUserAmount(uid);
				UIHelper.dismissProDialog();
				Message m = new Message();
				if(rst.resultCode == 1)
				{
					m.obj = rst.msg;
					m.what = 1;
				}
				else
				{
					m.what = 0;
				}
				mHandler.sendMessage(m);
			}
		}.start();
	}
	
	/**
	 * Created together with the activity, so messages are handled on the UI thread, where the
	 * label may be changed. A balance string such as "12.5" is shown as "￥12.50"; text that does
	 * not parse as a number is printed and leaves the label unchanged.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message action) {
			switch (action.what) {
			case 0:
				UIHelper.showToast("查询余额失败!");
				break;
			case 1:
				try {
					String balance = String.format("%.2f", Double.valueOf(action.obj.toString()));
					mBalanceAmount.setText("￥" + balance);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
			super.handleMessage(action);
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
		// The back button is shown again each time the screen resumes.
		this.showBackButton(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 3) {
			// 如果是充值界面返回，重新查询余额。
			InitData();
		}
	}
}
