/*
 * Stand-in for the trinea Android Common library's CacheManager (cn.trinea.android.common.util): this
 * project's own replacement, written from the callers, not the library's source.
 */
package cn.trinea.android.common.util;

import cn.trinea.android.common.service.impl.ImageCache;

public class CacheManager {

	private static final ImageCache imageCache = new ImageCache();

	public static ImageCache getImageCache() {
		return imageCache;
	}
}
