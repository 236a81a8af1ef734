/*
 * Stand-in for the Universal Image Loader library's FailReason (com.nostra13.universalimageloader):
 * this project's own replacement, written from the calls in this app's code, not the library's source.
 */
package com.nostra13.universalimageloader.core.assist;

public enum FailReason {
	/** The image could not be read or downloaded. */
	IO_ERROR,
	/** The file is not an image that can be decoded. */
	DECODING_ERROR,
	OUT_OF_MEMORY
}
