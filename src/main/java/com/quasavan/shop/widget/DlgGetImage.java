/*
 * Lets the user take a photo with the camera or pick one from the album, and hands the image
 * file's path back to the screen that opened it. The camera writes to a new file in the external
 * cache directory. That file is kept in mPhoto and saved under "photo_path" so that it survives if
 * the activity is recreated while the camera is in front. A result other than OK from the camera
 * or the picker leaves this screen open, so the user can choose again.
 */
package com.quasavan.shop.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.lling.photopicker.PhotoPickerActivity;
import com.pribebex.quasavan.R;

import java.io.File;

/**
 * Dialog-like screen: take a photo with the camera or pick one from the album; returns the
 * image file's path in the extra OUT_DATA (RESULT_OK), or RESULT_CANCELED.
 */
public class DlgGetImage extends Activity implements View.OnClickListener {
	/**
	 * Key of the result Intent's string extra that holds the image path; callers read it with
	 * getStringExtra.
	 */
	public static final String OUT_DATA = "out_data";
	private static final int REQ_CAMERA = 1;
	private static final int REQ_ALBUM = 2;
	/**
	 * Set only just before the camera starts, and read only when the camera's result arrives.
	 */
	private File mPhoto;

	public static void show(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, DlgGetImage.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_getimage);
		findViewById(R.id.screen_getimage_camera).setOnClickListener(this);
		findViewById(R.id.screen_getimage_album).setOnClickListener(this);
		findViewById(R.id.screen_getimage_cancel).setOnClickListener(this);
		// Restores the path saved by onSaveInstanceState, so a recreated instance still knows
		// which file the camera wrote.
		if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null)
			mPhoto = new File(savedInstanceState.getString("photo_path"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mPhoto != null)
			outState.putString("photo_path", mPhoto.getPath());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_getimage_camera:
			// The millisecond timestamp gives each capture its own file name.
			mPhoto = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
			startActivityForResult(camera, REQ_CAMERA);
			break;
		case R.id.screen_getimage_album:
			Intent album = new Intent(this, PhotoPickerActivity.class);
			// The picker opens with no camera tile and in single-select mode with at most one
			// image, so index 0 of "picker_result" is the chosen path.
			album.putExtra("is_show_camera", false);
			album.putExtra("select_mode", 0);
			album.putExtra("max_num", 1);
			startActivityForResult(album, REQ_ALBUM);
			break;
		// The cancel button, and any other clicked view, ends the screen with RESULT_CANCELED.
		default:
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// The camera returns no path, so its path comes from mPhoto; the album's path comes from
		// the picker's result list.
		String path = requestCode == REQ_CAMERA ? mPhoto.getPath()
				: data.getStringArrayListExtra("picker_result").get(0);
		setResult(RESULT_OK, new Intent().putExtra(OUT_DATA, path));
		finish();
	}
}
