/*
 * Shows a full-screen, swipeable list of images passed in the "images" extra, starting at the
 * "index" extra. The PicturePager adapter builds one PhotoView per page, loads its image with the
 * image loader, and closes the screen when the photo is tapped. Each view is recorded in mMapViews
 * by its path. onPageSelected keeps index and the "n/total" counter in step with the visible page.
 * The save button reads index, finds that page's view in mMapViews and writes a copy of what it
 * displays to the gallery.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图编列表
 * 
 */
public class ss_picturesshow extends Activity implements ViewPager.OnPageChangeListener {
	List<String> mPictures = new ArrayList<String>();
	PicturePager mPicturePager = null;
	TextView mPageCount = null;
	ViewPager vp = null;
	int index = 0;
	List<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * Keyed by image path; when two entries share a path only the latest view is kept, and the
	 * save button looks up the current page here.
	 */
	HashMap<String, ImageView> mMapViews = new HashMap<String, ImageView>();
	/**
	 * Receives each remote bitmap when its load completes.
	 */
	List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	TextView mSavePicture = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_picturesshow);

		initLoadImage();
		mPictures = getIntent().getStringArrayListExtra("images");
		if (mPictures == null) {
			mPictures = new ArrayList<String>();
		}
		String tempindex = getIntent().getStringExtra("index");
		if (tempindex != null) {
			// Zero-based: "2" opens the third picture and the counter reads "3/total".
			index = Integer.parseInt(tempindex);
		}

		mSavePicture = (TextView) findViewById(R.id.ss_ss_picturesave);
		
		String showsave=getIntent().getStringExtra("showsave");
		if (showsave != null) {
			// Only the exact value "no" hides the save button; a missing or different value leaves
			// it shown.
			if (showsave.equals("no")) {
				mSavePicture.setVisibility(View.GONE);
			}
		}
		
		mPageCount = (TextView) findViewById(R.id.ss_picturepagercount);
		mSavePicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no pictures ("0/0") there is nothing to save.
				if (mPictures.isEmpty()) {
					return;
				}
				String name = mPictures.get(index);
				ImageView iv = mMapViews.get(name);
				iv.setDrawingCacheEnabled(true);
				// The cache bitmap is copied before the drawing cache is disabled, because
				// disabling it releases that bitmap.
				Bitmap sbmp = Bitmap.createBitmap(iv.getDrawingCache());
				iv.setDrawingCacheEnabled(false);
				// Only the last path segment names the saved image, e.g. "/sdcard/pics/a.jpg"
				// gives "a.jpg".
				File tempFile = new File(name);
				String fileName = tempFile.getName();

				boolean b = SS_StoredData.getThis().saveImageToGallery(
						ss_picturesshow.this, sbmp, fileName);
				if (b) {
					UIHelper.showToast("保存成功!");
				} else {
					UIHelper.showToast("保存失败!");
				}
			}
		});

		vp = (ViewPager) findViewById(R.id.ss_picturepager);
		// Keeps up to ten pages on each side of the current one instantiated, so nearby views stay
		// attached and in mMapViews.
		vp.setOffscreenPageLimit(10);
		mPicturePager = new PicturePager();
		vp.setAdapter(mPicturePager);
		// An empty list shows "0/0" rather than "1/0".
		if (mPictures.size() == 0) {
			mPageCount.setText("0/" + mPictures.size());
		} else {
			mPageCount.setText((index + 1) + "/" + mPictures.size());
		}

		vp.setOnPageChangeListener(this);
		// index already matches this item, so the counter set above is correct even if no
		// page-change event fires.
		vp.setCurrentItem(index);
	}

	// 加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class PicturePager extends PagerAdapter {
		private Context context = ss_picturesshow.this;

		public PicturePager() {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the PhotoView returned by instantiateItem itself.
			return view == object;
		}

		@Override
		public int getCount() {
			return mPictures.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPictures.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A path containing "http" loads through the image loader; anything else is a local
			// file, which the loader decodes off the main thread, scaled down to the screen.
			String imgUrl = mPictures.get(position);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			PhotoView photoView = new PhotoView(ss_picturesshow.this);
			photoView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (imgUrl.contains("http")) {
				imageLoader.displayImage(imgUrl, photoView, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted() {
							}

							@Override
							public void onLoadingFailed(FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(Bitmap loadedImage) {
								mBitmaps.add(loadedImage);
							}

							@Override
							public void onLoadingCancelled() {

							}
						});
			} else {
				imageLoader.displayImage("file://" + imgUrl, photoView, options);
			}
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			mImageViews.add(photoView);
			// The map entry for this path now points to the newest view, which the save button
			// will read.
			mMapViews.put(imgUrl, photoView);
			container.addView(photoView, lp);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; mImageViews and mMapViews keep their entries until the page
			// is rebuilt and replaces its map entry.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
			// called.
			return PagerAdapter.POSITION_NONE;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps index in step with the visible page, which the save button reads.
		mPageCount.setText((position + 1) + "/" + mPictures.size());
		index = position;
	}
}
