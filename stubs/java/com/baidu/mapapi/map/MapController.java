/*
 * Stand-in for the map renderer SDK (com.baidu.mapapi, com.baidu.platform), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * Keeps the centre of its MapView and redraws it when the centre changes.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;
	private GeoPoint center;

	MapController(MapView view) {
		this.view = view;
	}

	public void enableClick(boolean enable) {
		view.setClickable(enable);
	}

	/** No map tiles: the zoom changes nothing. */
	public void setZoom(int zoom) {
	}

	public void setCenter(GeoPoint point) {
		center = point;
		view.invalidate();
	}

	/** No animation: the centre moves at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public GeoPoint getCenter() {
		return center;
	}
}
