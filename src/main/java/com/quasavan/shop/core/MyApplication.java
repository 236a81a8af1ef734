package com.quasavan.shop.core;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.ss_utils.ShowData;
import com.quasavan.shop.utils.UIHelper;

/**
 * The application: reachable from code without a Context through getThis(); at start it sets up
 * the image loaders that no screen sets up and loads the areas of the address pickers.
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	public static MyApplication getThis() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getThis() works for the inits below. It is null until this runs.
		instance = this;
		UIHelper.init(this);
		// Loader 1 (RecycleImageView, saving a picture) and 2 (hairs) get no init from the screens.
		ImageLoader.getThis(1).init(ImageLoaderConfiguration.createDefault(this));
		ImageLoader.getThis(2).init(ImageLoaderConfiguration.createDefault(this));
		// These are two different ShowData classes: the imported ss_utils one and the fully named
		// utils one.
		ShowData.initProvinceAndCity();
		com.quasavan.shop.utils.ShowData.initData();
	}
}
