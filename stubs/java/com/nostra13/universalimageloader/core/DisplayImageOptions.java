/*
 * Stand-in for the Universal Image Loader library's DisplayImageOptions
 * (com.nostra13.universalimageloader): this project's own replacement, written from the calls in
 * this app's code, not the library's source. Read by this project's ImageLoader.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class DisplayImageOptions {

	final int stubImage;
	final int emptyUriImage;
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final FadeInBitmapDisplayer displayer;

	private DisplayImageOptions(Builder b) {
		stubImage = b.stubImage;
		emptyUriImage = b.emptyUriImage;
		cacheInMemory = b.cacheInMemory;
		cacheOnDisc = b.cacheOnDisc;
		displayer = b.displayer;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public static class Builder {
		private int stubImage;
		private int emptyUriImage;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private FadeInBitmapDisplayer displayer;

		/** Shown while the image loads. */
		public Builder showStubImage(int resId) {
			stubImage = resId;
			return this;
		}

		/** Shown for an empty URI, and when a load fails. */
		public Builder showImageForEmptyUri(int resId) {
			emptyUriImage = resId;
			return this;
		}

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		/** The loader always samples down by powers of 2, which is the one type there is. */
		public Builder imageScaleType(ImageScaleType type) {
			// The type is dropped here, whereas the library's builder keeps it and decodes by it.
			return this;
		}

		public Builder displayer(FadeInBitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
