/*
 * Stand-in for the map renderer SDK (com.baidu.mapapi, com.baidu.platform), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * Holds the user's position given with setData; the stand-in draws no overlay.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView view) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
