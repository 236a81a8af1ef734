package com.quasavan.shop.widget.ss_wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical wheel showing visibleItems rows of its adapter's item texts with the
 * current item in the middle band. It scrolls and flings with the finger, settles on the item
 * nearest the middle, and tells the listeners of changes of the current item, taps on items and
 * the start and end of scrolling. Used built in code (setAdapter, setLabel, setCyclic: the pickers
 * of widget.addselectview) and inflated (setViewAdapter: the ss_views pickers).
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	/** Fixed text drawn right of the middle item. */
	private String label;
	/** Pixels the items are moved down from their rest place; |offset| < itemHeight. */
	private int offset;
	/**
	 * scrolling runs from the first drag or fling until the wheel has settled on an item. touching
	 * is true while the finger is down, and computeScroll does nothing during that time.
	 */
	private boolean scrolling, touching;
	/**
	 * This is the scroller Y already applied. doScroll is given only the change since then.
	 */
	private int lastScrollY;
	private final int itemHeight;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
		// A row is 2.2 times the text size. For example, 18 sp at scaledDensity 3 gives 54 px text
		// and 118 px rows.
		itemHeight = (int) (textSize * 2.2f);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling or settle at once. Keeping the parent from
				// intercepting stops vertical drags from scrolling an enclosing list or pager.
				scroller.forceFinished(true);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old Y minus the new Y, so it is negated: a finger moving down
				// moves the items down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts at 0 and is practically unbounded. computeScroll feeds its
				// movement to doScroll, which stops a non-cyclic wheel at its ends.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// This counts rows from the middle after taking off offset. A tap 1.2 rows below
				// the centre hits currentItem + 1. Outside the items the index is -1 and no
				// listener is told.
				int index = itemIndex(currentItem + Math.round((e.getY() - getHeight() / 2f - offset) / itemHeight));
				if (index >= 0) {
					for (OnWheelClickedListener l : clickingListeners)
						l.onItemClicked(WheelView.this, index);
				}
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/** The view adapters of this package (ArrayWheelAdapter, NumericWheelAdapter) also give their items' text, which the wheel draws. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		setAdapter((WheelAdapter) viewAdapter);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index the current item (wrapped when cyclic, else ignored outside the items); tells the changing listeners when it differs. */
	public void setCurrentItem(int index) {
		// Nothing happens with no adapter or no items, or, when not cyclic, for an index outside
		// the items.
		int n = adapter == null ? 0 : adapter.getItemsCount();
		if (n == 0 || (!cyclic && (index < 0 || index >= n)))
			return;
		index = itemIndex(index);
		// Clearing offset puts the new item at rest in the middle band.
		offset = 0;
		if (index != currentItem)
			changeCurrent(index);
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void changeCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners)
			l.onChanged(this, old, index);
	}

	/** The adapter index shown at wheel position i (wrapped when cyclic), or -1 for none. */
	private int itemIndex(int i) {
		int n = adapter == null ? 0 : adapter.getItemsCount();
		if (n == 0)
			return -1;
		if (cyclic)
			return (i % n + n) % n;
		return i >= 0 && i < n ? i : -1;
	}

	/** Moves the items down by delta pixels; whole items passed change the current item. */
	private void doScroll(int delta) {
		int n = adapter == null ? 0 : adapter.getItemsCount();
		if (n == 0)
			return;
		offset += delta;
		// offset / itemHeight counts whole rows passed, truncated toward zero. Moving the items
		// down shows earlier items, hence the minus. With itemHeight 100, an offset of 30 plus a
		// delta of 250 gives pos = currentItem - 2 and an offset of 80.
		int pos = currentItem - offset / itemHeight;
		offset %= itemHeight;
		// Not cyclic: the first and last items stop the wheel (and a fling) in the middle band.
		if (!cyclic && (pos <= 0 && offset >= 0 || pos < 0)) {
			pos = 0;
			offset = 0;
			scroller.forceFinished(true);
		} else if (!cyclic && (pos >= n - 1 && offset <= 0 || pos >= n)) {
			pos = n - 1;
			offset = 0;
			scroller.forceFinished(true);
		}
		// When cyclic, pos may have left 0..n-1 and is wrapped here.
		pos = itemIndex(pos);
		if (pos != currentItem)
			changeCurrent(pos);
		invalidate();
	}

	private void startScrolling() {
		if (scrolling)
			return;
		scrolling = true;
		for (OnWheelScrollListener l : scrollingListeners)
			l.onScrollingStarted(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		int action = event.getAction();
		// Once the finger lifts, invalidate lets computeScroll run the fling or settle.
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		if (!touching)
			invalidate();
		return true;
	}

	/** Runs the fling, then settles on the nearest item and ends the scrolling. */
	@Override
	public void computeScroll() {
		// While the finger is down, drags move the wheel directly and nothing is settled.
		if (touching || !scrolling)
			return;
		if (scroller.computeScrollOffset()) {
			doScroll(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
		}
		if (scroller.isFinished()) {
			// The listeners are told once, when the wheel is at rest exactly in the middle band.
			if (offset == 0) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners)
					l.onScrollingFinished(this);
				return;
			}
			// Settles on the nearest row. Within half a row, offset goes back to 0. Beyond that,
			// the wheel moves on a full row, which doScroll turns into a change of current item.
			// With itemHeight 100, an offset of 70 gives a distance of 30 and an offset of 30
			// gives -30.
			int distance = -offset;
			if (offset > itemHeight / 2)
				distance = itemHeight - offset;
			else if (offset < -itemHeight / 2)
				distance = -itemHeight - offset;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, 200);
		}
		// Each invalidate brings another computeScroll on the next draw, until the scrolling has
		// finished.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width counts chars: the longest item (at least 2), plus the label, plus 1 spare.
		// Each char takes the width of "中", so full-width text fits.
		int chars = Math.max(adapter == null ? 0 : adapter.getMaximumLength(), 2) + (label == null ? 0 : label.length()) + 1;
		int width = (int) (textPaint.measureText("中") * chars) + getPaddingLeft() + getPaddingRight();
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, linePaint);
		canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, linePaint);
		// This shifts the text so that it is centred vertically on its row's centre line.
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
		// One extra row on each side is drawn, because offset moves rows partly into view.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = itemIndex(currentItem + k);
			String text = index < 0 ? null : adapter.getItem(index);
			if (text == null)
				continue;
			textPaint.setColor(k == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(text, cx, cy + k * itemHeight + offset + baseline, textPaint);
		}
		int current = itemIndex(currentItem);
		if (label != null && current >= 0) {
			textPaint.setColor(0xFF333333);
			// The label sits 4 px right of the current item's text, in the middle band, and does
			// not move with offset.
			float x = cx + textPaint.measureText(adapter.getItem(current)) / 2 + textPaint.measureText(label) / 2 + 4;
			canvas.drawText(label, x, cy + baseline, textPaint);
		}
	}
}
