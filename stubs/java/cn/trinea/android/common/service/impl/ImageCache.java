/*
 * Stand-in for the trinea Android Common library's ImageCache (cn.trinea.android.common.service.impl):
 * this project's own replacement, written from the callers, not the library's source. Hands the work
 * to this project's ImageLoader stand-in (memory and disk cache, loading off the main thread).
 */
package cn.trinea.android.common.service.impl;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageCache {

	/** A loader key the app's own code does not use, so no corner set elsewhere applies here. */
	private static final int LOADER_KEY = -1;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
			.cacheOnDisc().build();

	/** Loads the image at the URL into the view. */
	public void get(String url, ImageView view) {
		ImageLoader.getThis(LOADER_KEY).displayImage(url, view, options);
	}
}
