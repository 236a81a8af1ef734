/*
 * Hosts two tabs, 发现 and 商城, each running its own activity inside this group and opening on the
 * first; a static instance lets other screens switch tabs through setCurrentTab, and each resume
 * asks MainActivity to refresh its new-data count when that activity exists.
 */
package com.quasavan.shop.ss_views;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

public class ss_subhometab extends ActivityGroup {
	public static ss_subhometab instance = null;
	
	TabHost mTabHost = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_subhometab);
		
		instance = this;
		mTabHost = (TabHost) findViewById(R.id.ss_subhometabhost);
		mTabHost.setup(getLocalActivityManager());		
		mTabHost.getTabWidget();
		mTabHost.addTab(mTabHost.newTabSpec("发现")
				.setIndicator("发现")
				.setContent(new Intent(this,ss_Find.class)));
		
		mTabHost.addTab(mTabHost.newTabSpec("商城")
				.setIndicator("商城")
				.setContent(new Intent(this,ss_Shopping.class)));
		mTabHost.setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MainActivity.instance != null)
			MainActivity.instance.getNewDataCount();
	}

	public void setCurrentTab(int index) {
		// Calls made before onCreate has built the host are ignored.
		if (mTabHost != null)
			mTabHost.setCurrentTab(index);
	}
}
