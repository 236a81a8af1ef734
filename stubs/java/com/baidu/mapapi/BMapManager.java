/*
 * Stand-in for the map renderer SDK (com.baidu.mapapi, com.baidu.platform), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * The map engine's manager: the stand-in has no engine, so there is nothing to start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
