package com.quasavan.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 不影响其他控件的滚动
 */
public class CustomScrollView extends ScrollView {
	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;
	private boolean canScroll=true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	/**
	 * Intercepts only when ScrollView itself would intercept and the gesture detector reports a
	 * mostly vertical scroll, so horizontal child views keep their drags.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action=ev.getAction();
		// Each gesture starts allowing vertical scrolling again when the finger goes down.
		if(action==MotionEvent.ACTION_DOWN){
			canScroll=true;
		}
		int a = 0;
		if (super.onInterceptTouchEvent(ev)) {
			if (mGestureDetector.onTouchEvent(ev)) {
				a = 1;
			}
		}

		return a != 0;
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			//当InnerScrollView开始滚动时，此时只接受y方向的滚动，并且知道当前手指所在的坐标
			//接下来多次出发onSchroll,每次都会滚动distanceX,distanceY，判断如果不在这个点了，就在
			//竖直方向，将parentView的scroll设置成false
			if(canScroll){
				// The direction is fixed at the first scroll step; after a horizontal step
				// canScroll stays false until the next ACTION_DOWN.
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll=true;//父布局能滚动
				}else{
					canScroll=false;
				}
			}
			return canScroll;
		}
	}
}
