/*
 * showImg puts the URL into the intent, and onCreate reads it back. The same URL goes both to the
 * image loader and to the long-press save listener.
 */
package com.quasavan.shop.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quasavan.shop.listener.IVLongPressSaveListener;
import com.pribebex.quasavan.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One picture (extra "imgUrl") full screen with zoom; a tap closes it, a long press offers to
 * save it.
 */
public class PictureShow extends Activity {

	public static void showImg(Context context, String url) {
		Intent intent = new Intent(context, PictureShow.class);
		intent.putExtra("imgUrl", url);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_picture);
		String url = getIntent().getStringExtra("imgUrl");
		PhotoView img = (PhotoView) findViewById(R.id.screen_picture_img);
		img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// Closing the screen is the only response to a tap.
				finish();
			}
		});
		img.setOnLongClickListener(new IVLongPressSaveListener(this, url));
		// default_img shows while loading and when the URL is empty. The picture is cached in
		// memory and on disk.
		ImageLoader.getThis(1).displayImage(url, img, new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img)
				.cacheInMemory().cacheOnDisc().build());
	}
}
