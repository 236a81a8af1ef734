/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * in the 1.x form this app's code uses: this project's own replacement, written from the callers, not
 * the library's source. A vertical layout holding the refreshable view between a header and a footer
 * line; dragging down at the top or up at the bottom past a threshold shows "正在加载..." and calls
 * the listener, until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** Only a pull up at the bottom refreshes. */
		PULL_UP_TO_REFRESH,
		/** A pull down at the top and a pull up at the bottom both refresh (the default). */
		BOTH
	}

	public static interface OnRefreshListener<V extends View> {
		/** Called for a pull at either end. */
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int slop;
	private final int threshold;
	/**
	 * BOTH is the default here; the library's own default mode is pull-down only.
	 */
	private Mode mode = Mode.BOTH;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private float downY;
	/** 1 while pulling down at the top, -1 while pulling up at the bottom, else 0. */
	private int pull;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	/**
	 * No ptr attributes are read from attrs here, unlike the library, which takes the mode and
	 * look from the layout.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = indicator(context);
		footer = indicator(context);
		refreshableView = createRefreshableView(context, attrs);
		FrameLayout box = new FrameLayout(context);
		box.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView indicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setTextColor(Color.GRAY);
		tv.setVisibility(GONE);
		return tv;
	}

	/** Makes the view this wrapper holds; called once, from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its top, so that a drag down pulls. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its bottom, so that a drag up pulls. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	/** Ends a refresh: hides the indicator and lets the next pull start one. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
	}

	/** Follows a drag; true while it pulls past an end of the view. */
	private boolean track(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull == 0 && !refreshing) {
				if (dy > slop && mode == Mode.BOTH && isReadyForPullDown())
					pull = 1;
				else if (dy < -slop && isReadyForPullUp())
					pull = -1;
			}
			if (pull != 0) {
				TextView tv = pull > 0 ? header : footer;
				tv.setVisibility(VISIBLE);
				tv.setText(dy * pull > threshold ? "松开刷新" : pull > 0 ? "下拉刷新" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulling = pull != 0;
			if (pulling && ev.getAction() == MotionEvent.ACTION_UP && dy * pull > threshold)
				refresh(pull > 0);
			else if (pulling)
				onRefreshComplete();
			pull = 0;
			return pulling;
		}
		return pull != 0;
	}

	private void refresh(boolean down) {
		refreshing = true;
		(down ? header : footer).setText("正在加载...");
		if (listener != null)
			listener.onRefresh(this);
		if (listener2 != null) {
			if (down)
				listener2.onPullDownToRefresh(this);
			else
				listener2.onPullUpToRefresh(this);
		}
	}
}
