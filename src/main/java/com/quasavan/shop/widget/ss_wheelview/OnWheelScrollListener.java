package com.quasavan.shop.widget.ss_wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts its scrolling animation. Likewise,
 * the onScrollingFinished() is called when the wheel stops its animation.
 */

public interface OnWheelScrollListener {
	/**
	 * Callback method be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method be invoked when scrolling finished.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
