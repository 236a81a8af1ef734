/*
 * Stand-in for the PhotoPicker library's PhotoPickerActivity (com.lling.photopicker): this project's
 * own replacement, written from the callers, not the library's source. Views are built in code. A grid
 * of the device's images (the MediaStore's list, else the files under Pictures and DCIM), newest first,
 * with a "拍照" cell first when is_show_camera is set. Single mode returns the tapped image; multi mode
 * toggles up to max_num images and "完成" returns them. The result extra picker_result is an
 * ArrayList<String> of absolute paths; back or "返回" finishes with RESULT_CANCELED and no data.
 */
package com.lling.photopicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lling.photopicker.utils.ImageLoader;
import com.lling.photopicker.utils.OtherUtils;

public class PhotoPickerActivity extends Activity {

	public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
	public static final String EXTRA_SELECT_MODE = "select_mode";
	public static final String EXTRA_MAX_NUM = "max_num";
	public static final String KEY_RESULT = "picker_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	private static final int REQUEST_CAMERA = 1;

	private final List<String> paths = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private boolean showCamera;
	private int mode;
	private int maxNum;
	private int cellSize;
	private Uri cameraUri;
	private Button done;
	private PhotoAdapter adapter;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			paths.addAll((List<String>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
		mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
		maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 9);
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xff333333);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnResult(selected);
			}
		});
		if (mode == MODE_MULTI)
			bar.addView(done);
		updateDone();

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPick(position);
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, findImages()));
			}
		}.start();
	}

	/** The MediaStore's images, newest first; if it lists none, the image files under Pictures and DCIM. */
	private List<String> findImages() {
		List<String> list = new ArrayList<String>();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext())
				list.add(c.getString(0));
			c.close();
		}
		if (list.isEmpty()) {
			scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list);
			scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list);
		}
		return list;
	}

	private static void scan(File dir, List<String> list) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				scan(f, list);
			else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)"))
				list.add(f.getAbsolutePath());
		}
	}

	private void onPick(int position) {
		if (showCamera && position == 0) {
			openCamera();
			return;
		}
		String path = paths.get(showCamera ? position - 1 : position);
		if (mode == MODE_SINGLE) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(path);
			returnResult(one);
			return;
		}
		if (!selected.remove(path)) {
			if (selected.size() >= maxNum) {
				Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			selected.add(path);
		}
		updateDone();
		adapter.notifyDataSetChanged();
	}

	private void updateDone() {
		done.setText("完成(" + selected.size() + "/" + maxNum + ")");
	}

	private void returnResult(ArrayList<String> result) {
		Intent data = new Intent();
		data.putStringArrayListExtra(KEY_RESULT, result);
		setResult(RESULT_OK, data);
		finish();
	}

	/** The camera app writes the photo into a new MediaStore entry, whose path is returned. */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			return;
		}
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new ContentValues());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA)
			return;
		if (resultCode != RESULT_OK) {
			getContentResolver().delete(cameraUri, null, null);
			return;
		}
		Cursor c = getContentResolver().query(cameraUri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		c.moveToFirst();
		ArrayList<String> one = new ArrayList<String>();
		one.add(c.getString(0));
		c.close();
		returnResult(one);
	}

	private class PhotoAdapter extends BaseAdapter {

		public int getCount() {
			return paths.size() + (showCamera ? 1 : 0);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showCamera && position == 0 ? 1 : 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == 1) {
				if (convertView == null) {
					TextView camera = new TextView(PhotoPickerActivity.this);
					camera.setText("拍照");
					camera.setTextColor(Color.WHITE);
					camera.setGravity(Gravity.CENTER);
					camera.setBackgroundColor(0xff555555);
					camera.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
					convertView = camera;
				}
				return convertView;
			}
			if (convertView == null) {
				FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				ImageView image = new ImageView(PhotoPickerActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
				TextView mark = new TextView(PhotoPickerActivity.this);
				mark.setText("✓");
				mark.setTextColor(Color.WHITE);
				mark.setBackgroundColor(0xff2aa515);
				int pad = OtherUtils.dip2px(PhotoPickerActivity.this, 4);
				mark.setPadding(pad * 2, pad, pad * 2, pad);
				cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				convertView = cell;
			}
			ViewGroup cell = (ViewGroup) convertView;
			String path = paths.get(showCamera ? position - 1 : position);
			boolean on = selected.contains(path);
			ImageView image = (ImageView) cell.getChildAt(0);
			image.setColorFilter(on ? 0x66000000 : 0);
			if (!path.equals(image.getTag())) {
				image.setTag(path);
				ImageLoader.getInstance().display(path, image, cellSize, cellSize);
			}
			cell.getChildAt(1).setVisibility(on ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
