package com.quasavan.shop.utils;

import android.os.Environment;

import com.quasavan.shop.core.MyApplication;

import java.io.File;

public class AppConfig {
	/** 系统类型, sent as "os" with the version check. */
	public static final String osType = "android";

	/** 应用的文件夹 (cached ads and keywords) */
	public static File getHomeDir() {
		// Lives under the app's external files, so the system removes it with the app and it needs
		// no storage permission of its own.
		return MyApplication.getThis().getExternalFilesDir(null);
	}

	/** 保存图片的文件夹: the shared Pictures folder, which the gallery shows. */
	public static File getGalleryDir() {
		// Not under the app's own folders, so saved pictures survive an uninstall.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The folder may not exist yet on a fresh device; mkdirs does nothing when it already
		// exists.
		dir.mkdirs();
		return dir;
	}

	/** 下载新版本的文件夹 */
	public static File getUpdateDir() {
		return MyApplication.getThis().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}
}
