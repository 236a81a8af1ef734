/*
 * Stand-in for the Universal Image Loader library's ImageLoadingListener
 * (com.nostra13.universalimageloader), in the form of its older releases that this app's code
 * overrides: this project's own replacement, written from the callers, not the library's source.
 * Called on the main thread.
 */
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

	void onLoadingStarted();

	void onLoadingFailed(FailReason failReason);

	/** loadedImage is null for an empty URI. */
	void onLoadingComplete(Bitmap loadedImage);

	/** The view was given another image, or its task cancelled, before this load ended. */
	void onLoadingCancelled();
}
