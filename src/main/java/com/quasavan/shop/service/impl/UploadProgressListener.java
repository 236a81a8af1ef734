/*
 * Callback interface through which a transfer reports its byte count as a long.
 */
package com.quasavan.shop.service.impl;

public interface UploadProgressListener {
		public void transferred(long tranferredBytes);
}
