/*
 * Stand-in for the Universal Image Loader library's ImageLoader (com.nostra13.universalimageloader):
 * this project's own replacement, written from the calls in this app's code, not the library's source.
 * One loader per int key (getThis); http(s) URLs, file paths and file:// URIs are loaded off the main
 * thread into the ImageView. The memory cache (LruCache) and the disk cache (files named by the URL's
 * hash in the app's cache folder) are shared by all loaders, so a URL shown through one key is found
 * in getDiscCache() of another.
 */
package com.nostra13.universalimageloader.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.SparseArray;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageLoader {

	private static final SparseArray<ImageLoader> loaders = new SparseArray<ImageLoader>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true); // never keeps the process alive
			return t;
		}
	});
	private static final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static File discDir;
	private static final DiscCache discCache = new DiscCache();

	/** The task each view waits for; a view whose task was replaced or cancelled drops the result. */
	private final Map<ImageView, Object> tasks = new WeakHashMap<ImageView, Object>();
	private int corner;

	private ImageLoader() {
	}

	/** The loader of this key, made on first use. */
	public static synchronized ImageLoader getThis(int key) {
		ImageLoader loader = loaders.get(key);
		if (loader == null) {
			loader = new ImageLoader();
			loaders.put(key, loader);
		}
		return loader;
	}

	/** Puts the disk cache into the configuration's cache folder (the first shown view's folder otherwise). */
	public void init(ImageLoaderConfiguration config) {
		discDir = new File(config.context.getCacheDir(), "images");
	}

	/** The disk cache: get(url) is the file the URL is (or would be) stored in. */
	public DiscCache getDiscCache() {
		return discCache;
	}

	/**
	 * Rounds the corners (radius in pixels) of every image this loader shows from now on. cutMode 0,
	 * the only one the callers pass, rounds all four corners.
	 */
	public void setCorner(int cornerSize, int cutMode) {
		corner = cornerSize;
	}

	public void cancelDisplayTask(ImageView view) {
		tasks.remove(view);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		displayImage(uri, view, options, null);
	}

	/** Call on the main thread; the listener is called on the main thread. */
	public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
			final ImageLoadingListener listener) {
		// The library throws IllegalStateException when displayImage comes before init; this stub
		// instead falls back to the view's cache folder.
		if (discDir == null)
			discDir = new File(view.getContext().getCacheDir(), "images");
		if (listener != null)
			listener.onLoadingStarted();
		if (uri == null || uri.length() == 0) {
			tasks.remove(view);
			view.setImageResource(options.emptyUriImage);
			if (listener != null)
				listener.onLoadingComplete(null);
			return;
		}
		// This stub keys the memory cache by URI alone. The library keys it by URI and target
		// size, so one URL shown at two sizes makes two entries there.
		Bitmap cached = memCache.get(uri);
		if (cached != null) {
			tasks.remove(view);
			cached = round(cached);
			view.setImageBitmap(cached);
			if (listener != null)
				listener.onLoadingComplete(cached);
			return;
		}
		if (options.stubImage != 0)
			view.setImageResource(options.stubImage);
		final Object task = new Object();
		tasks.put(view, task);
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		final int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
		final int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.execute(new Runnable() {
			public void run() {
				Bitmap bm = null;
				FailReason reason = FailReason.DECODING_ERROR;
				try {
					File file = load(uri);
					bm = decode(file.getPath(), w, h);
					if (!options.cacheOnDisc && file.equals(discCache.get(uri)))
						file.delete();
				} catch (OutOfMemoryError e) {
					reason = FailReason.OUT_OF_MEMORY;
				} catch (Exception e) {
					reason = FailReason.IO_ERROR;
				}
				if (bm != null && options.cacheInMemory)
					memCache.put(uri, bm);
				final Bitmap result = bm;
				final FailReason failReason = reason;
				handler.post(new Runnable() {
					public void run() {
						finish(task, view, result, failReason, options, listener);
					}
				});
			}
		});
	}

	private void finish(Object task, ImageView view, Bitmap bm, FailReason reason,
			DisplayImageOptions options, ImageLoadingListener listener) {
		if (tasks.get(view) != task) {
			if (listener != null)
				listener.onLoadingCancelled();
			return;
		}
		tasks.remove(view);
		if (bm == null) {
			if (options.emptyUriImage != 0)
				view.setImageResource(options.emptyUriImage);
			if (listener != null)
				listener.onLoadingFailed(reason);
			return;
		}
		bm = round(bm);
		if (options.displayer != null)
			options.displayer.display(bm, view);
		else
			view.setImageBitmap(bm);
		if (listener != null)
			listener.onLoadingComplete(bm);
	}

	/** The local file of the URI: the path itself, or the disk cache file, downloaded if missing. */
	private static File load(String uri) throws Exception {
		if (uri.startsWith("file://"))
			return new File(uri.substring(7));
		if (uri.startsWith("/"))
			return new File(uri);
		File file = discCache.get(uri);
		if (file.exists())
			return file;
		discDir.mkdirs();
		File tmp = File.createTempFile("load", null, discDir);
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		tmp.renameTo(file);
		return file;
	}

	/** Decodes the file scaled down by a power of 2 while both sides stay at least the target size. */
	private static Bitmap decode(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private Bitmap round(Bitmap bm) {
		if (corner <= 0)
			return bm;
		Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), corner, corner, paint);
		return out;
	}

	public static class DiscCache {
		public File get(String url) {
			return new File(discDir, String.valueOf(url.hashCode()));
		}
	}
}
