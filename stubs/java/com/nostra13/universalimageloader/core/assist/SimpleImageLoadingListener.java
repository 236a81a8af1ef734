/*
 * Stand-in for the Universal Image Loader library's SimpleImageLoadingListener
 * (com.nostra13.universalimageloader): this project's own replacement, written from the callers,
 * not the library's source. Does nothing; subclasses override what they need.
 */
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public class SimpleImageLoadingListener implements ImageLoadingListener {

	public void onLoadingStarted() {
	}

	public void onLoadingFailed(FailReason failReason) {
	}

	public void onLoadingComplete(Bitmap loadedImage) {
	}

	public void onLoadingCancelled() {
	}
}
