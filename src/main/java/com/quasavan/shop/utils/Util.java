package com.quasavan.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;

import com.quasavan.shop.core.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public class Util {

	/** 读出整个流 (UTF-8) and closes it. */
	public static String read(InputStream is) throws IOException {
		// The stream is closed even when reading fails.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			return bos.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/** 当前版本名 (versionName of the manifest) */
	public static String getAppVersion() {
		Context context = MyApplication.getThis();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 两位小数, with a dot whatever the locale, so that Double.parseDouble reads it back. */
	public static String Format2(double d) {
		// Locale.US keeps the decimal point a dot; some locales would write a comma.
		return String.format(Locale.US, "%.2f", d);
	}

	/** 某年某月 (month 1 - 12) 的天数 */
	public static int getMaxDaybyYearAndMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time's fields so only year and month count.
		c.clear();
		// Calendar months start at 0. Day 1 keeps the date valid in every month; February of a
		// leap year gives 29.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 屏幕宽度 (px) */
	public static int getScreenW() {
		return MyApplication.getThis().getResources().getDisplayMetrics().widthPixels;
	}

	/** 临时文件 in the app's cache folder, named by the current time. */
	public static File getTmpFile(String ext) {
		// Two calls in the same millisecond with the same ext get the same file.
		return new File(MyApplication.getThis().getExternalCacheDir(), System.currentTimeMillis() + "." + ext);
	}

	/** 复制文件; with deleteSrc the source is removed after the copy. */
	public static boolean copyFile(File src, File dst, boolean deleteSrc) {
		try {
			InputStream in = new FileInputStream(src);
			// Replaces dst when it exists.
			OutputStream out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// The source is only deleted after a complete copy; on an IOException it stays and false
		// is returned.
		if (deleteSrc) {
			src.delete();
		}
		return true;
	}

	/** 系统裁剪: crops in into out at outW x outH, the result comes back to requestCode. */
	public static void cropImageByUri(Activity ac, Uri in, Uri out, int outW, int outH, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio is the output size, so the crop frame has the shape of the result.
		intent.putExtra("aspectX", outW);
		intent.putExtra("aspectY", outH);
		intent.putExtra("outputX", outW);
		intent.putExtra("outputY", outH);
		intent.putExtra("scale", true);
		// The result is written to out and not returned in the Intent, which keeps large images
		// out of the result data.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		ac.startActivityForResult(intent, requestCode);
	}

	/** 读取assets中的图片 */
	public static Bitmap parseBmpFromAssets(String assetPath) {
		return parseBmpFromAssets(assetPath, null);
	}

	/** 读取assets中的图片, scaled down by powers of two to fit in maxSize (null: full size). */
	public static Bitmap parseBmpFromAssets(String assetPath, PointF maxSize) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (maxSize != null) {
				opts.inJustDecodeBounds = true;
				// The first pass reads only the size; the stream is then used up, so the image is
				// opened again for the real decode.
				InputStream is = MyApplication.getThis().getAssets().open(assetPath);
				BitmapFactory.decodeStream(is, null, opts);
				is.close();
				opts.inSampleSize = sampleSize(opts, maxSize);
				opts.inJustDecodeBounds = false;
			}
			InputStream is = MyApplication.getThis().getAssets().open(assetPath);
			Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			return bm;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 读取图片文件, scaled down by powers of two to fit in maxSize. */
	public static Bitmap loadBm_limitSize(String path, PointF maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, maxSize);
		opts.inJustDecodeBounds = false;
		// BitmapFactory gives null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(BitmapFactory.Options bounds, PointF maxSize) {
		int sample = 1;
		// Integer division; e.g. 3000 x 2000 into 800 x 800 tries 1 and 2, then stops at 4 (750 x
		// 500).
		while (bounds.outWidth / sample > maxSize.x || bounds.outHeight / sample > maxSize.y) {
			sample *= 2;
		}
		return sample;
	}

	public static void recycleBm(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

	/** 返回到栈中的 target, closing every screen above it (callable from any thread). */
	public static void popTo(final Activity from, final Class<?> target) {
		// Posted to the UI thread, so background threads may call it.
		from.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(from, target);
				// CLEAR_TOP closes the screens above target; SINGLE_TOP hands the Intent to the
				// existing one (onNewIntent) instead of recreating it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				from.startActivity(intent);
			}
		});
	}

	/** 把栈中的 target 移到最前 */
	public static void popToFront(Activity from, Class<?> target) {
		Intent intent = new Intent(from, target);
		// Screens above target stay open; if target is not in the stack a new one is started.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
	}
}
