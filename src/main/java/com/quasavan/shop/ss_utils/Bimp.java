package com.quasavan.shop.ss_utils;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 上传前压缩图片: compressed JPEG copies go into one folder of the app's cache.
 */
public class Bimp {
	/** The copies made since the app started: their screens may still upload them (ss_hairauth clears before each pick). */
	private static final Set<String> made = new HashSet<String>();

	private static File folder() {
		// Calling mkdirs each time recreates the folder if it was removed.
		File dir = new File(MyApplication.getThis().getExternalCacheDir(), "compress");
		dir.mkdirs();
		return dir;
	}

	/** A copy of the picture at most 1280 px on a side, JPEG quality 70; returns its path. */
	public static String compressJPG(String path) {
		// Example: a 4000 × 3000 photo comes back at most 1280 px on each side.
		Bitmap bm = Util.loadBm_limitSize(path, new PointF(1280, 1280));
		try {
			File file = File.createTempFile("img", ".jpg", folder());
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.close();
			// Recycled only after it is written; the Bitmap must not be used past this line.
			bm.recycle();
			// Recorded so DeleteFloder keeps the files made in this run.
			made.add(file.getPath());
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the original path comes back, so the caller gets the uncompressed file.
			return path;
		}
	}

	/** Deletes the compressed copies left from earlier runs. */
	public static void DeleteFloder() {
		// Files made in this process are kept because screens may still upload them; every other
		// file is deleted.
		for (File file : folder().listFiles()) {
			if (!made.contains(file.getPath()))
				file.delete();
		}
	}
}
