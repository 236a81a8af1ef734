/*
 * Stand-in for the Universal Image Loader library's ImageLoaderConfiguration
 * (com.nostra13.universalimageloader): this project's own replacement, written from the calls in
 * this app's code, not the library's source. Holds the context whose cache folder keeps the disk cache.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

public class ImageLoaderConfiguration {

	final Context context;

	private ImageLoaderConfiguration(Context context) {
		this.context = context;
	}

	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration(context.getApplicationContext());
	}
}
