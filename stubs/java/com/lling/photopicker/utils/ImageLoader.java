/*
 * Stand-in for the PhotoPicker library's ImageLoader (com.lling.photopicker.utils): this project's own
 * replacement, written from the callers, not the library's source. Decodes a local image file scaled
 * down to about the given size off the main thread and shows it in the view.
 */
package com.lling.photopicker.utils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class ImageLoader {

	private static ImageLoader instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(2, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true); // never keeps the process alive
			return t;
		}
	});
	/** The path each view shows last; a decode finishing for an older path is dropped. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	/** Call on the main thread. */
	public void display(final String path, final ImageView view, final int width, final int height) {
		wanted.put(view, path);
		view.setImageDrawable(null);
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.execute(new Runnable() {
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height)
					sample *= 2;
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				final Bitmap bm = BitmapFactory.decodeFile(path, opts);
				handler.post(new Runnable() {
					public void run() {
						if (path.equals(wanted.get(view)))
							view.setImageBitmap(bm);
					}
				});
			}
		});
	}
}
