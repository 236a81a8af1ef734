/*
 * Hosts the 我的 and 会员 tabs as child activities in one group, reusing the home tab group's layout,
 * with a static instance for setCurrentTab and a MainActivity count refresh on every resume.
 * Activity results that reach this group are passed to the child shown at that moment, but only
 * when that child implements OnTabActivityResultListener.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

public class ss_submytab extends ActivityGroup {
	public static ss_submytab instance = null;
	
	TabHost mTabHost = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_subhometab);
		
		instance = this;
		mTabHost = (TabHost) findViewById(R.id.ss_subhometabhost);
		mTabHost.setup(getLocalActivityManager());		
		mTabHost.getTabWidget();
		mTabHost.addTab(mTabHost.newTabSpec("我的")
				.setIndicator("我的")
				.setContent(new Intent(this,ss_PersonCenter.class)));
		
		mTabHost.addTab(mTabHost.newTabSpec("会员")
				.setIndicator("会员")
				.setContent(new Intent(this,ss_myvip.class)));
		mTabHost.setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MainActivity.instance != null)
			MainActivity.instance.getNewDataCount();
	}

	public void setCurrentTab(int index) {
		if (mTabHost != null)
			mTabHost.setCurrentTab(index);
	}
	
	/**
	 * 
	 * 说明：将onActivityResult转发给当前显示的子Activity.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive at the group rather than at the child that started the request, so the
		// shown child is looked up here; a child that does not implement the listener never sees
		// the result.
		Activity subActivity = getLocalActivityManager().getCurrentActivity();

		if (subActivity instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
			listener.onTabActivityResult(requestCode, resultCode, data);
		}

		// The group's own result handling still runs after forwarding.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public interface OnTabActivityResultListener {
		/**
		 * 
		 * 说明：子Activity接收转发的onActivityResult事件
		 * 
		 * @param requestCode
		 * @param resultCode
		 * @param data
		 * 
		 */
		void onTabActivityResult(int requestCode, int resultCode, Intent data);
	}
}
