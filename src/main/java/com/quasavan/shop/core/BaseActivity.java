package com.quasavan.shop.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribebex.quasavan.R;

/**
 * 带标题栏的界面基类: setContentView(layout, flag) puts the screen's layout under the title bar of
 * base_title_activity (back button, title in the middle, right buttons btnRight2/btnRight).
 */
public abstract class BaseActivity extends Activity {

	/** 标题栏单击/双击 */
	public interface OnDoubleClickListener {
		void OnSingleClick(View v);

		void OnDoubleClick(View v);
	}

	/** Set once a screen of this process was opened fresh; false after the system restarted the process. */
	private static boolean sStarted;

	/**
	 * True when the system rebuilt this screen in a new process (the app was killed in the
	 * background): the screen finishes and builds nothing.
	 */
	protected boolean isAppKilled;
	/** The screen's own layout, inflated by setContentView(int, int). */
	protected View vMiddle;
	protected ImageView imgBack;
	protected RelativeLayout imgBackLayout;
	private View vTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView, because a window feature requested after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A null state means a fresh start, not a rebuild. sStarted is static, so it lives only as
		// long as the process.
		if (savedInstanceState == null)
			sStarted = true;
		// Example: the process is killed while a screen is open. The system rebuilds that screen
		// with saved state, sStarted is still false in the new process, so isAppKilled is true.
		isAppKilled = !sStarted;
		// finish() does not end the subclass's onCreate, so subclasses check isAppKilled after
		// super.onCreate and return before building views.
		if (isAppKilled)
			finish();
	}

	/**
	 * Puts the layout under the title bar; flag is the title bar's visibility (0 = View.VISIBLE,
	 * the value every screen passes).
	 */
	public void setContentView(int layoutResID, int flag) {
		// Replaces the whole window content on every call, so the title and right buttons have to
		// be set after this.
		super.setContentView(R.layout.base_title_activity);
		vTitleBar = findViewById(R.id.base_title_bar);
		// flag goes to setVisibility unchanged, so View.GONE hides the bar and frees its space.
		vTitleBar.setVisibility(flag);
		ViewGroup middle = (ViewGroup) findViewById(R.id.base_middle);
		// With attachToRoot false the layout's own params are kept for base_middle, and vMiddle is
		// the inflated root, not the container.
		vMiddle = getLayoutInflater().inflate(layoutResID, middle, false);
		middle.addView(vMiddle);
		imgBack = (ImageView) findViewById(R.id.topbar_back);
		imgBackLayout = (RelativeLayout) findViewById(R.id.topbar_backlayout);
		// The back button acts as the back key, so the screens' onBackPressed (results, saving) runs.
		imgBackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** As setContentView(int, int); taps on the title bar go to l (a double tap as OnDoubleClick). */
	public void setContentView(int layoutResID, int flag, final OnDoubleClickListener l) {
		// l must not be null; every tap on the bar calls it.
		setContentView(layoutResID, flag);
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onSingleTapConfirmed waits out the double-tap timeout, so a single tap comes a
				// little late and is never reported as part of a double tap.
				l.OnSingleClick(vTitleBar);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				l.OnDoubleClick(vTitleBar);
				return true;
			}
		});
		vTitleBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning true claims every touch that reaches the bar itself. The detector then
				// gets the whole down-to-up sequence it needs to tell one tap from two.
				return true;
			}
		});
	}

	/** Shows the title layout in the middle of the bar; its first two TextViews get title and subTitle. */
	public void setRichTitle(int layoutResID, String title, String subTitle) {
		ViewGroup center = (ViewGroup) findViewById(R.id.base_title_center);
		// Clears whatever an earlier title call put there, so only one title shows.
		center.removeAllViews();
		View v = getLayoutInflater().inflate(layoutResID, center, false);
		center.addView(v);
		String[] texts = { title, subTitle };
		if (v instanceof TextView) {
			((TextView) v).setText(title);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// i walks the children and k the texts. The first TextView gets title and the second
			// gets subTitle; other views and any further TextViews are left as they are.
			for (int i = 0, k = 0; i < g.getChildCount() && k < texts.length; i++) {
				if (g.getChildAt(i) instanceof TextView)
					((TextView) g.getChildAt(i)).setText(texts[k++]);
			}
		}
	}

	/** A plain one-line title in the middle of the bar. */
	public void setTitleString(String title) {
		ViewGroup center = (ViewGroup) findViewById(R.id.base_title_center);
		center.removeAllViews();
		TextView tv = new TextView(this);
		// Opaque white (alpha FF). setTextSize(float) is in sp, so the title follows the user's
		// font size.
		tv.setTextColor(0xFFFFFFFF);
		tv.setTextSize(18);
		tv.setSingleLine(true);
		tv.setText(title);
		center.addView(tv);
	}

	/** Puts the layout on the right of the bar; the screen finds its ids with findViewById. */
	public void setRightRichTitle(int layoutResID) {
		ViewGroup right = (ViewGroup) findViewById(R.id.base_title_right);
		right.removeAllViews();
		// attachToRoot true adds the inflated views directly into base_title_right.
		getLayoutInflater().inflate(layoutResID, right, true);
	}

	public void showBackButton(boolean show) {
		// GONE, not INVISIBLE, so the back button also gives up its space.
		imgBackLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Right button (id btnRight): icon a drawable, or 0 / -1 for text only. */
	public void showRightButton(int iconResId, String text, OnClickListener l) {
		showButton(R.id.btnRight, iconResId, text, l);
	}

	/** Second right button (id btnRight2), left of btnRight. */
	public void showRightButton2(int iconResId, String text, OnClickListener l) {
		showButton(R.id.btnRight2, iconResId, text, l);
	}

	private void showButton(int id, int iconResId, String text, OnClickListener l) {
		TextView btn = (TextView) findViewById(id);
		btn.setText(text);
		// Any id of 0 or below, such as -1, means no icon; the button keeps only its text.
		btn.setCompoundDrawablesWithIntrinsicBounds(iconResId > 0 ? iconResId : 0, 0, 0, 0);
		btn.setOnClickListener(l);
		// Made visible on every call, so calling again only replaces the text, icon and listener.
		btn.setVisibility(View.VISIBLE);
	}
}
