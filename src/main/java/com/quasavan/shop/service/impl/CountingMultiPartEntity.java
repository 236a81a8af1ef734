/*
 * Reports upload progress: writeTo wraps the output stream, and each write passes its bytes
 * through, then reports the running byte total to the listener on the writing thread.
 */
package com.quasavan.shop.service.impl;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart body that tells the listener how many bytes of it have been written so far.
 */
public class CountingMultiPartEntity extends MultipartEntity {
	private final UploadProgressListener listener;

	public CountingMultiPartEntity(UploadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Overridden to write the whole array at once; the inherited version would send
				// and report every byte separately through write(int).
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}
}
