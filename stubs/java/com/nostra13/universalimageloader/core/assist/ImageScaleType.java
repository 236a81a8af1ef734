/*
 * Stand-in for the Universal Image Loader library's ImageScaleType
 * (com.nostra13.universalimageloader): this project's own replacement, written from the calls in
 * this app's code, not the library's source.
 */
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	/** Decode scaled down by a power of 2 to about the view's size. */
	IN_SAMPLE_POWER_OF_2
}
