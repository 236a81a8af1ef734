/*
 * Stand-in for the map renderer SDK (com.baidu.mapapi, com.baidu.platform), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * A position in degrees.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
