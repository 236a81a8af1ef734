package com.quasavan.shop.views;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_views.NotificationInitSampleHelper;
import com.quasavan.shop.ss_views.ss_Find;
import com.quasavan.shop.ss_views.ss_Home;
import com.quasavan.shop.ss_views.ss_Project;
import com.quasavan.shop.ss_views.ss_Signin;
import com.quasavan.shop.ss_views.ss_subhometab;
import com.quasavan.shop.ss_views.ss_submytab;
import com.quasavan.shop.utils.Updater;
import com.pribebex.quasavan.R;

import java.util.List;

/**
 * The launcher: hosts the four tabs 首页 (ss_Home), 美发 (ss_Project), 发现 (ss_subhometab: 发现 and
 * 商城) and 我的 (ss_submytab: 我的 and 会员) above a bottom bar; owns the chat kit and the badge of
 * the 发现 tab. Also holds the hair deform of WgtHairCanvas.
 */
public class MainActivity extends ActivityGroup {
	public static MainActivity instance = null;
	public YWIMKit mIMKit;
	private TabHost mTabHost;
	private View mFindDot;
	/** The badge shows new chat messages (setFinddot) or new data of the server (getNewDataCount). */
	private int mChatDot, mNewCount;
	private Handler mHandler = new Handler();
	private static final int REQ_SIGNIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the tabs use both as soon as they are created
		instance = this;
		mIMKit = new YWIMKit(this);
		mIMKit.setNotification(new NotificationInitSampleHelper(mIMKit));
		setContentView(R.layout.screen_main);
		mTabHost = (TabHost) findViewById(R.id.screen_main_tabhost);
		mTabHost.setup(getLocalActivityManager());
		addTab("首页", ss_Home.class);
		addTab("美发", ss_Project.class);
		mFindDot = addTab("发现", ss_subhometab.class);
		addTab("我的", ss_submytab.class);
		// 我的 needs a sign-in: signed out, the tab opens ss_Signin and shows 我的 after it
		mTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SS_StoredData.getThis().isLogin())
					MakeMy();
				else
					startActivityForResult(new Intent(MainActivity.this, ss_Signin.class), REQ_SIGNIN);
			}
		});
		// Runs on every launch of this screen.
		new Updater(this).checkUpdate();
	}

	/** Adds a tab, its text red when selected; returns its badge. */
	private View addTab(String name, Class<?> screen) {
		View tab = getLayoutInflater().inflate(R.layout.screen_main_tab, mTabHost.getTabWidget(), false);
		TextView text = (TextView) tab.findViewById(R.id.screen_main_tab_text);
		text.setText(name);
		text.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFFE4393C, 0xFF666666 }));
		mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(tab).setContent(new Intent(this, screen)));
		// The badge belongs to this tab's own view.
		return tab.findViewById(R.id.screen_main_tab_dot);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled sign-in leaves the current tab as it is.
		if (requestCode == REQ_SIGNIN && resultCode == ss_Signin.RST_OK)
			MakeMy();
	}

	public void MakeHome() {
		mTabHost.setCurrentTab(0);
	}

	public void MakeHair() {
		mTabHost.setCurrentTab(1);
	}

	public void MakeFriends() {
		mTabHost.setCurrentTab(2);
		// ss_subhometab.instance must already exist.
		ss_subhometab.instance.setCurrentTab(0);
	}

	public void MakeShopping() {
		mTabHost.setCurrentTab(2);
		ss_subhometab.instance.setCurrentTab(1);
	}

	public void MakeMy() {
		mTabHost.setCurrentTab(3);
	}

	/** 1 shows the badge of the 发现 tab for new chat messages, 0 takes that reason away. */
	public void setFinddot(int show) {
		mChatDot = show;
		showFindDot();
	}

	private void showFindDot() {
		// Either reason keeps the badge shown; it hides only when both are gone.
		mFindDot.setVisibility(mChatDot == 1 || mNewCount > 0 ? View.VISIBLE : View.GONE);
	}

	/** Asks the server for the new data (new posts of the circle): their number and image go to ss_Find's dot and the badge. */
	public void getNewDataCount() {
		// "0" asks for the counts of a signed-out user.
		final String uid = SS_StoredData.getThis().isLogin() ? SS_StoredData.getThis().getLoginInfo().getUid() : "0";
		new Thread() {
			public void run() {
				final ShowService.Result rst = ShowServiceImpl.getThis().getNewsDataCount(uid);
				if (!ShowService.checkAvailable_noToast(rst))
					return;
				// mHandler was created on the UI thread, so the views are changed there.
				mHandler.post(new Runnable() {
					public void run() {
						mNewCount = ((List<?>) rst.data).size();
						// ss_Find may not be created yet; the badge is still updated.
						if (ss_Find.instance != null)
							ss_Find.instance.setDot(mNewCount, (String) rst.data1);
						showFindDot();
					}
				});
			}
		}.start();
	}

	// ---- hair deform of WgtHairCanvas: pushes the hair's pixels around the finger along its move,
	// in place (the bitmap must be mutable) ----
	private static int[] sPixels;
	private static int sWidth, sHeight, sRadius;
	private static double sStrength;

	/**
	 * Must be called before the moves, and again whenever bm changes outside them.
	 */
	public static void DeformInit(Bitmap bm) {
		sWidth = bm.getWidth();
		sHeight = bm.getHeight();
		sPixels = new int[sWidth * sHeight];
		bm.getPixels(sPixels, 0, sWidth, 0, 0, sWidth, sHeight);
	}

	/** mode 0 (push, the one WgtHairCanvas uses); radius in pixels; strength = share of the move at the centre. */
	public static void DeformSet(int mode, int radius, double strength) {
		sRadius = radius;
		sStrength = strength;
	}

	public static void DeformButtonDown(Bitmap bm, int x, int y) {
		DeformInit(bm);
	}

	/** Moves the pixels within the radius of (lastX, lastY) along the move, less towards the rim. */
	public static void DeformMouseMove(Bitmap bm, int x, int y, int lastX, int lastY) {
		// Only the box of radius around the last point changes, clipped to the bitmap; it can be
		// empty when the point is outside.
		int x0 = Math.max(lastX - sRadius, 0), y0 = Math.max(lastY - sRadius, 0);
		int w = Math.min(lastX + sRadius, sWidth - 1) - x0 + 1, h = Math.min(lastY + sRadius, sHeight - 1) - y0 + 1;
		if (w <= 0 || h <= 0)
			return;
		int[] out = new int[w * h];
		double r2 = sRadius * sRadius;
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++) {
				int px = x0 + i, py = y0 + j;
				// Each target pixel takes the colour from behind it along the move, so the content
				// looks pushed with the finger.
				double d2 = (px - lastX) * (px - lastX) + (py - lastY) * (py - lastY);
				// Falls from strength at the centre to 0 at the rim. Example: strength 0.5 at the
				// centre with a move of 10 px shifts by 5 px.
				double f = d2 < r2 ? sStrength * (1 - d2 / r2) * (1 - d2 / r2) : 0;
				int sx = Math.min(Math.max((int) Math.round(px - f * (x - lastX)), 0), sWidth - 1);
				int sy = Math.min(Math.max((int) Math.round(py - f * (y - lastY)), 0), sHeight - 1);
				// Reads from sPixels as it was before this move, never from pixels already moved
				// in this step.
				out[j * w + i] = sPixels[sy * sWidth + sx];
			}
		for (int j = 0; j < h; j++)
			System.arraycopy(out, j * w, sPixels, (y0 + j) * sWidth + x0, w);
		bm.setPixels(out, 0, w, x0, y0, w, h);
	}

	public static void DeformDispose() {
		sPixels = null;
	}
}
