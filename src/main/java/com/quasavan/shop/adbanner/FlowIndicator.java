package com.quasavan.shop.adbanner;

/**
 * An interface, which describes methods that make sense to call on an
 * indicator.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Links the indicator to the flow whose switches and scrolling it reflects.
	 */
	public void setViewFlow(ViewFlow view);

	/*
	 * The scroll position has changed. The view can use this to show offsets
	 * between views
	 * 
	 * @ param h The number of pixels the content is scrolled
	 * 
	 * @ param v The vertical offset of the content
	 * 
	 * @ param oldh old horizontal value
	 * 
	 * @ param oldv old vertical value
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
