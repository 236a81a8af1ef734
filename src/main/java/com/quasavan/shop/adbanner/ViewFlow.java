/*
 * Holds at most three children, the adapter views at mCurrent - 1, mCurrent and mCurrent + 1, laid
 * side by side one view width apart, and shows the current one through its own scroll offset.
 * Dragging changes the scroll offset directly. On release, snapTo starts the Scroller toward a
 * neighbouring child, and computeScroll, once the Scroller stops on a different child, calls
 * setSelection, which rebuilds the children around the new position and scrolls back to the
 * current one. Each selection is reported to the FlowIndicator, while the auto-advance runnable
 * reposts itself on a Handler and is removed on touch and on detach.
 */
package com.quasavan.shop.adbanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 广告横幅: a horizontally swiping pager over an adapter (endless when the adapter's count is
 * huge), that keeps the pages before, at and after the current position as its children, snaps to
 * a page when the finger lifts, advances by itself every timeSpan ms after startAutoFlowTimer and
 * reports switches and scrolling to its FlowIndicator.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told when the current page changes. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	/** Adapter position of the page shown. */
	private int mCurrent;
	/** Number of real pages (the indicator's dots). */
	private int mSideBuffer = 1;
	/**
	 * Delay in ms before the first auto-advance and between later ones.
	 */
	private long mTimeSpan = 3000;
	/**
	 * Set by startAutoFlowTimer; lets a touch release and a reattach restart the timer.
	 */
	private boolean mAutoFlow;
	/** Index among the children of the page at mCurrent (0 when it is the first position). */
	private int mCurrentChild;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private float mDownX, mLastX;
	private boolean mDragging;
	private final Handler mHandler = new Handler();
	private final Runnable mAutoNext = new Runnable() {
		@Override
		public void run() {
			// Advances only while a later adapter position exists, but reposts itself either way,
			// so the timer keeps ticking on the last page.
			if (mAdapter != null && mCurrent + 1 < mAdapter.getCount())
				snapTo(1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// Links back so the indicator can read getViewsCount for its dot count.
		indicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** Number of real pages, for the indicator. */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing any pending tick first keeps a single one queued, so repeated calls do not make
		// the pages advance faster.
		mHandler.removeCallbacks(mAutoNext);
		mHandler.postDelayed(mAutoNext, mTimeSpan);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Each new adapter starts at position 0, with children rebuilt from it.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrentChild);
	}

	@Override
	public void setSelection(int position) {
		// Stops a running snap so computeScroll cannot act on children that are about to be
		// replaced.
		mScroller.forceFinished(true);
		mCurrent = position;
		fill();
		if (mIndicator != null)
			mIndicator.onSwitched(getSelectedView(), mCurrent);
	}

	/** Rebuilds the children for mCurrent - 1 .. mCurrent + 1, reusing the old ones. */
	private void fill() {
		// The old children are kept so they can be passed back to getView as convertViews, matched
		// by child index.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++)
			old[i] = getChildAt(i);
		removeAllViewsInLayout();
		mCurrentChild = 0;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			requestLayout();
			return;
		}
		int k = 0;
		// Positions outside 0 .. count - 1 are skipped, so at position 0 only two children exist
		// and the current one is child 0; in the middle it is child 1.
		for (int pos = mCurrent - 1; pos <= mCurrent + 1; pos++) {
			if (pos < 0 || pos >= mAdapter.getCount())
				continue;
			if (pos == mCurrent)
				mCurrentChild = k;
			View child = mAdapter.getView(pos, k < old.length ? old[k] : null, this);
			LayoutParams lp = child.getLayoutParams();
			// Passing preventRequestLayout as true avoids a layout request for each child; a
			// single requestLayout follows.
			addViewInLayout(child, k++, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		// Shows the current child at once, e.g. child 1 at width 720 scrolls to x = 720.
		scrollTo(mCurrentChild * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is made exactly as wide as this view, so pages line up one width apart.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, heightMeasureSpec);
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		// A second pass gives every child the final height, so shorter pages still fill the
		// banner.
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidth, childHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		// While a snap is running, computeScroll moves the offset, so the layout leaves it alone.
		if (mScroller.isFinished())
			scrollTo(mCurrentChild * w, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The gesture is taken over only after horizontal travel beyond the touch slop, so
			// taps still reach the children; it then pauses auto-advance and stops the parent from
			// intercepting.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				mScroller.forceFinished(true);
				mHandler.removeCallbacks(mAutoNext);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = mLastX = ev.getX();
			mHandler.removeCallbacks(mAutoNext);
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling is clamped to the strip, from 0 to the left edge of the last child.
			int max = (getChildCount() - 1) * getWidth();
			// When the finger moves left, x gets smaller and the scroll grows, so the content
			// follows the finger.
			int x = getScrollX() + (int) (mLastX - ev.getX());
			scrollTo(Math.max(0, Math.min(max, x)), 0);
			mLastX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Offset from the current child's rest position. More than a quarter width turns the
			// page, e.g. at width 720 a drag of 200 px to the left gives moved = 200 > 180, so the
			// step is 1.
			int moved = getScrollX() - mCurrentChild * getWidth();
			snapTo(Math.abs(moved) > getWidth() / 4 ? (moved > 0 ? 1 : -1) : 0);
			if (mAutoFlow)
				startAutoFlowTimer();
			break;
		}
		return true;
	}

	/** Scrolls to the next (1), previous (-1) or current (0) page. */
	private void snapTo(int step) {
		// Clamped to the existing children, so at either end a swipe springs back to the edge
		// child.
		int child = Math.max(0, Math.min(getChildCount() - 1, mCurrentChild + step));
		int dx = child * getWidth() - getScrollX();
		// Duration grows with distance, 100 ms plus 1 ms per pixel and capped at 600 ms, e.g. 720
		// px takes 600 ms and 50 px takes 150 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 100));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset())
			return;
		scrollTo(mScroller.getCurrX(), 0);
		if (mScroller.isFinished() && getWidth() > 0) {
			// Integer division finds the child the scroll settled on. A different child becomes a
			// position change by the same offset, e.g. settling on child 2 from child 1 selects
			// mCurrent + 1.
			int child = getScrollX() / getWidth();
			if (child != mCurrentChild)
				setSelection(mCurrent + child - mCurrentChild);
		} else {
			// Keeps asking for frames until the Scroller finishes.
			invalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null)
			mIndicator.onScrolled(h, v, oldh, oldv);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow)
			startAutoFlowTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the queued runnable while detached; mAutoFlow stays set, so onAttachedToWindow
		// restarts it.
		mHandler.removeCallbacks(mAutoNext);
	}
}
