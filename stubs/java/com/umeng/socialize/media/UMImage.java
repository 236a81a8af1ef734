/*
 * Stand-in for the third-party sign-in and share SDK (com.umeng.socialize), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * An image to share, by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/**
	 * Ignores context and url; the SDK's UMImage holds the image.
	 */
	public UMImage(Context context, String url) {
	}
}
