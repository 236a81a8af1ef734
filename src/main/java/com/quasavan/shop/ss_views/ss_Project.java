/*
 * Shows a services screen: a banner carousel, a stylist carousel, a list of item rows and a grid
 * of categories, all filled from one background load. onCreate shows a progress dialog, finds the
 * views and starts InitCatesData. That worker thread asks ShowServiceImpl.getProject to fill the
 * four shared lists, then posts a message to mCatesHandler on the UI thread. On success the
 * handler builds the carousels, rows and grid from those lists and reveals the scroll view.
 * InitImageLoad must run before the handler, because the row, grid and stylist adapters all use
 * imageLoader and options.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.adbanner.CircleFlowIndicator;
import com.quasavan.shop.adbanner.ViewFlow;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_CateData;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_ItemsBannerData;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_widget.ss_GridLayout;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.AcWebView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing OnClickListener lets InitItems register this activity directly as the click target
 * for each row's image and arrow.
 */
public class ss_Project extends BaseActivity implements OnClickListener {
	private CircleFlowIndicator mFlowIndicatorHeader;
	private CircleFlowIndicator mFlowIndicator;
	private ViewFlow mViewFlowHeader, mViewFlow;
	private final int REQ_MSG = 1;

	/**
	 * Paired by index with griditemname in getData, which reads both arrays up to this array's
	 * length.
	 */
	private int[] griditemimg = { R.drawable.ss_project_blow,
			R.drawable.ss_project_cut, R.drawable.ss_project_perm,
			R.drawable.ss_project_dyed, R.drawable.ss_project_nurse,
			R.drawable.ss_project_scalp, };
	private String[] griditemname = { "吹洗", "洗剪吹", "烫发造型", "发色定制", "护理",
			"头皮理疗", };
	ss_GridLayout project_gv = null;
	/**
	 * These four lists are passed by reference to getProject on the worker thread and are read on
	 * the UI thread only after the handler receives its message.
	 */
	List<Ss_ItemsBannerData> mBannerBeans = new ArrayList<Ss_ItemsBannerData>();
	List<Ss_CateData> cateBeans = new ArrayList<Ss_CateData>();
	CatesAdapter catesAdapter = null;
	List<Ss_HairData> hairBeans = new ArrayList<Ss_HairData>();
	List<Ss_ItemsData> itemsBeans = new ArrayList<Ss_ItemsData>();
	private SimpleAdapter griddataadapter;
	private List<Map<String, Object>> griddatalist;
	/**
	 * Filled by InitItems so that the grid's layout listener can resize every row image to the
	 * same aspect ratio.
	 */
	List<ImageView> mImageViews = new ArrayList<ImageView>();
	ImageView image = null;
	FrameLayout mAdframeHeader = null;
	com.quasavan.shop.widget.CustomScrollView scrollView1 = null;
	TextView mSelectHair = null;
	TextView mSelectHairer = null;
	ImageLoader imageLoader = null;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shown before the layout is set. mCatesHandler dismisses it on failure, and at the end of
		// the success path.
		UIHelper.showProDialog(ss_Project.this, "");
		setContentView(R.layout.ss_project, 0);
		setTitleString("项目");
		InitImageLoad();
		griddatalist = new ArrayList<Map<String, Object>>();
		project_gv = (ss_GridLayout) findViewById(R.id.ss_project_gv);
		// Four columns with no margin between cells.
		project_gv.setCols(4);
		project_gv.setMargin(0);
		scrollView1 = (com.quasavan.shop.widget.CustomScrollView) findViewById(R.id.scrollView1);
		mViewFlowHeader = (ViewFlow) findViewById(R.id.ss_project_viewflowheader);
		mFlowIndicatorHeader = (CircleFlowIndicator) findViewById(R.id.ss_project_viewflowindicheader);
		mAdframeHeader = (FrameLayout) findViewById(R.id.adframeheader);

		ViewTreeObserver vto1 = mAdframeHeader.getViewTreeObserver();

		// The listener is never removed, so it recomputes the header height on every global layout
		// pass.
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 高度设为宽度的一半
				ViewGroup.LayoutParams para = mAdframeHeader.getLayoutParams();
				// For example, a 1081 px wide frame gives 540.5, which the int cast truncates to
				// 540.
				para.height = (int) (mAdframeHeader.getWidth() / 2.0f);
				mAdframeHeader.setLayoutParams(para);
			}
		});

		mViewFlow = (ViewFlow) findViewById(R.id.ss_project_viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.ss_project_viewflowindic);
		mSelectHair = (TextView) findViewById(R.id.ss_project_selecthair);
		mSelectHair.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Project.this, ss_works.class);
				// The extra's key and value are the same string.
				intent.putExtra("IsZuoPin", "IsZuoPin");
				startActivity(intent);
			}
		});
		mSelectHairer = (TextView) findViewById(R.id.ss_project_selecthairer);
		mSelectHairer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Project.this,
						ss_hairdresser.class);
				startActivity(intent);
			}
		});

		// The adapter holds cateBeans by reference, so it sees whatever getProject later puts into
		// that list.
		catesAdapter = new CatesAdapter(getApplicationContext(), cateBeans);
		// Started after every view is found, because the handler touches scrollView1 and the flow
		// views.
		InitCatesData();
		setRichTitle(R.layout.ss_topbartitle, "项目", "PROJECT");

		ViewTreeObserver vto = project_gv.getViewTreeObserver();
		// Runs on each layout pass. Until InitItems has filled mImageViews, the loop finds nothing
		// to resize.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 高度按宽度的 1/2.25 设置
				for (ImageView item : mImageViews) {
					ViewGroup.LayoutParams para = item.getLayoutParams();
					// For example, an image 450 px wide gets a height of 450 / 2.25 = 200 px.
					para.height = (int) (item.getWidth() / 2.25f);
					item.setLayoutParams(para);
				}
			}
		});
	}

	private void InitImageLoad() {
		// Takes an ImageLoader instance by a numeric key and initialises it with the default
		// configuration. The options show default_img while loading and for an empty URI, and
		// cache in memory and on disc.
		imageLoader = ImageLoader.getThis(99399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

	/** 初始化 */
	private void InitCate() {
		// The grid adapter inflates a new cell for each index without reuse. Each cell's tag
		// carries its Ss_CateData, and a click on the cell opens the category screen with its id
		// and names.
		project_gv
				.setGridAdapter(new com.quasavan.shop.ss_widget.ss_GridLayout.GridAdatper() {

					@Override
					public View getView(int index) {
						View view = LayoutInflater.from(getBaseContext())
								.inflate(R.layout.ss_project_griditem, null);
						ImageView cate_img = (ImageView) view
								.findViewById(R.id.ss_project_itemcate_img);
						TextView cate_name = (TextView) view
								.findViewById(R.id.ss_project_itemcate_name);
						TextView cate_qbj = (TextView) view
								.findViewById(R.id.ss_project_itemcate_qbj);
						Ss_CateData cateBean = cateBeans.get(index);
						cate_name.setText(cateBean.getCate_Name());
						imageLoader.displayImage(cateBean.getCate_Img(),
								cate_img, options);
						cate_img.setTag(cateBean);
						// For example, a price of 50 displays as "(50元)".
						cate_qbj.setText("(" + cateBean.getCate_Qbj() + "元)");
						view.setTag(cateBean);
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Ss_CateData cated = (Ss_CateData) arg0
										.getTag();
								Intent intent = new Intent();
								// The target is named by a string, so the compiler cannot check
								// that the class exists.
								intent.setClassName(getApplicationContext(),
										"com.quasavan.shop.ss_views.ss_project_class");
								Bundle b = new Bundle();
								b.putString("cate_id", cated.getCate_Id()
										.toString());
								b.putString("cate_name", cated.getCate_Name());
								b.putString("cate_name_eng",
										cated.getCate_Name_Eng());
								intent.putExtras(b);
								startActivity(intent);
							}
						});
						return view;
					}

					@Override
					public int getCount() {
						return cateBeans.size();
					}
				});
	}

	/**
	 * Appends one inflated row per Ss_ItemsData to ss_project_hairs. Each call adds rows again
	 * rather than replacing them. An exception in one row is printed and the loop moves on, so
	 * that item is skipped if the failure comes before addView.
	 */
	private void InitItems() {
		LinearLayout hairsLayout = (LinearLayout) findViewById(R.id.ss_project_hairs);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (Ss_ItemsData item : itemsBeans) {
			View vvvv = null;
			try {
				vvvv = layoutInflater.inflate(R.layout.ss_project_listitem1,
						null);
				vvvv.setTag(item);
				ImageView tempImage = (ImageView) vvvv
						.findViewById(R.id.ss_project_hairimg);
				tempImage.setTag(item);
				// The image and the arrow both route to this activity's onClick, which acts only
				// when the view id is ss_project_hairimg.
				tempImage.setOnClickListener(this);

				ImageView go = (ImageView) vvvv
						.findViewById(R.id.ss_project_go);
				go.setOnClickListener(this);

				TextView itemdesc = (TextView) vvvv
						.findViewById(R.id.ss_project_item_desc);
				itemdesc.setText(item.getItem_Desc());
				itemdesc.setText(item.getItem_Desc());

				TextView itemrice = (TextView) vvvv
						.findViewById(R.id.ss_project_item_price);
				// The currency sign U+FFE5 is prefixed to the price.
				itemrice.setText("\uffe5" + item.getItem_Price());

				TextView market_price = (TextView) vvvv
						.findViewById(R.id.ss_project_market_price);
				market_price.setText("\uffe5" + item.getMarket_Price());

				TextView order_count = (TextView) vvvv
						.findViewById(R.id.ss_project_listitem_count);

				order_count.setText(item.getOrder_Count() + "人做过");
				// Paint.setFlags replaces all of the paint's flags with strike-through alone.
				market_price.getPaint()
						.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

				hairsLayout.addView(vvvv);
				imageLoader.displayImage(item.getItem_Img(), tempImage, options);
				// Registered after addView so the grid's layout listener can resize it on the next
				// pass.
				mImageViews.add(tempImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 初始化Banner */
	private void InitHairHeader() {
		// Three parallel lists built from each banner: the image URL, the link, and the banner id
		// as text, which the adapter uses as the title.
		List<String> imageUrlList = new ArrayList<String>();
		List<String> linkUrlArray = new ArrayList<String>();
		List<String> titleList = new ArrayList<String>();
		for (Ss_ItemsBannerData item : mBannerBeans) {
			imageUrlList.add(item.getBannner_img());
			linkUrlArray.add(item.getBanner_url());
			titleList.add(item.getBanner_id().toString());
		}
		// With no banners, the header flow is left without an adapter.
		if (linkUrlArray.size() > 0) {
			mViewFlowHeader
					.setAdapter(new ImagePagerProjectAdapter(this, imageUrlList,
							linkUrlArray, titleList).setInfiniteLoop(true));
			mViewFlowHeader.setmSideBuffer(imageUrlList.size());
			mViewFlowHeader.setFlowIndicator(mFlowIndicatorHeader);
			mViewFlowHeader.setTimeSpan(3000);
			// Starts deep inside the looping range so the user can swipe back as well as forward.
			// With 3 banners it starts at 3000, and 3000 % 3 = 0 shows the first banner.
			mViewFlowHeader.setSelection(imageUrlList.size() * 1000);
			mViewFlowHeader.startAutoFlowTimer();
		}
	}

	private void InitHair() {
		List<String> imageUrlList = new ArrayList<String>();
		List<String> linkUrlArray = new ArrayList<String>();
		List<String> titleList = new ArrayList<String>();
		for (Ss_HairData item : hairBeans) {
			imageUrlList.add(item.getHair_Img());
			linkUrlArray.add(item.getHair_Img());
			titleList.add("发型师");
		}
		if (linkUrlArray.size() > 0) {
			// The adapter reads hairBeans directly. Its count and start position follow the same
			// size-times-1000 scheme as the header.
			mViewFlow.setAdapter(new HairPagerAdapter(this, hairBeans)
					.setInfiniteLoop(true));
			mViewFlow.setmSideBuffer(hairBeans.size());
			mViewFlow.setFlowIndicator(mFlowIndicator);
			mViewFlow.setTimeSpan(3000);
			mViewFlow.setSelection(hairBeans.size() * 1000);
			mViewFlow.startAutoFlowTimer();
		}
	}

	private void InitCatesData() {
		// getProject blocks on this worker thread. Only resultCode 1 counts as success, and every
		// other code sends what = 0.
		new Thread() {
			@Override
			public void run() {
				ShowService.Result res = ShowServiceImpl.getThis().getProject(cateBeans,
						hairBeans, itemsBeans, mBannerBeans);
				Message message = new Message();
				if (res.resultCode == 1) {
					message.what = 1;
				} else {
					message.what = 0;
					Log.i("", "dd");
				}
				// Sending to mCatesHandler moves the rest of the work back to the UI thread, where
				// views can be touched.
				mCatesHandler.sendMessage(message);
				Log.i("", "dd");
			}
		}.start();
	}

	/**
	 * Built in a field initializer without a Looper argument, so it binds to the thread that
	 * constructs the activity.
	 */
	public Handler mCatesHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UIHelper.dismissProDialog();
				break;
			case 1:
				// The order is carousels, then rows, then grid, then reveal and dismiss. An
				// exception in any step skips the steps after it, including dismissing the dialog.
				try {
					catesAdapter.notifyDataSetChanged();
					InitHair();
					InitHairHeader();
					InitItems();
					InitCate();
					scrollView1.setVisibility(View.VISIBLE);
					UIHelper.dismissProDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Appends one map per drawable, with keys itemimg and itemname, to the shared griddatalist.
	 * Each call adds the six entries again, so two calls return twelve.
	 */
	public List<Map<String, Object>> getData() {
		// griditemimg和griditemname的长度相同
		for (int i = 0; i < griditemimg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemimg", griditemimg[i]);
			map.put("itemname", griditemname[i]);
			griddatalist.add(map);
		}

		return griddatalist;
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
		// Hides the back button, and asks MainActivity's static instance, when it is set, to
		// refresh its count.
		showBackButton(false);
		if (MainActivity.instance != null)
			MainActivity.instance.getNewDataCount();
	}

	/**
	 * The empty body consumes the back press, so back does nothing on this screen.
	 */
	public void onBackPressed() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With infinite looping on, getCount reports Integer.MAX_VALUE and each position wraps onto
	 * hairdata by the size taken at construction.
	 */
	public class HairPagerAdapter extends BaseAdapter {
		private boolean isInfiniteLoop;
		private int size;
		private Context context;
		List<Ss_HairData> hairdata = null;

		public HairPagerAdapter(Context context, List<Ss_HairData> hairdata) {
			this.context = context;
			this.hairdata = hairdata;
			size = hairdata.size();
			isInfiniteLoop = false;
		}

		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : hairdata.size();
		}

		/**
		 * get position
		 */
		private int getPosition(int position) {
			// For example, with size 4, position 4001 maps to index 1.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup container) {
			ViewHolder holder;

			// A new ImageView is created only when no view is recycled. A recycled view finds its
			// holder through the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = holder.imageView = new ImageView(context);
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(-1,
						-1));
				holder.imageView.setScaleType(ScaleType.FIT_XY);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final Ss_HairData data = hairdata.get(getPosition(position));
			imageLoader.displayImage(data.getHair_Img(), holder.imageView,
					options);
			holder.imageView.setScaleType(ScaleType.FIT_XY);
			holder.imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The stylist is looked up again on click, and that stylist's uid is passed as
					// the cuid extra to the personal home page.
					final Ss_HairData data = hairdata.get(getPosition(position));
					Bundle bundle = new Bundle();

					bundle.putString("cuid", data.getUid().toString());
					Intent intent = new Intent(ss_Project.this,
							ss_personalhomepage.class);
					intent.putExtra("cuid", data.getUid().toString());
					context.startActivity(intent);
				}
			});
			return view;
		}

		/**
		 * @return the isInfiniteLoop
		 */
		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		public HairPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		private class ViewHolder {
			ImageView imageView;
		}

		@Override
		public Object getItem(int arg0) {

			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}

	/**
	 * Loops through the banner images like HairPagerAdapter, but keeps its own ImageLoader and
	 * options and three parallel lists that are read at the same wrapped index.
	 */
	public class ImagePagerProjectAdapter extends BaseAdapter {

		private boolean isInfiniteLoop;
		private int size;
		private Context context;
		private List<String> imageIdList;
		private List<String> linkUrlArray;
		private List<String> urlTitlesList;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public ImagePagerProjectAdapter(Context context,
				List<String> imageIdList, List<String> urllist,
				List<String> urlTitlesList) {
			this.context = context;
			this.imageIdList = imageIdList;
			if (imageIdList != null)
				size = this.imageIdList.size();
			linkUrlArray = urllist;
			this.urlTitlesList = urlTitlesList;
			isInfiniteLoop = false;
			imageLoader = ImageLoader.getThis(99999);
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_img)
					.showImageForEmptyUri(R.drawable.default_img)
					.cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
		}

		/**
		 * get position
		 */
		private int getPosition(int position) {
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup container) {
			ViewHolder holder;

			if (view == null) {
				holder = new ViewHolder();
				view = holder.imageView = new ImageView(context);
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(-1,
						-1));
				holder.imageView.setScaleType(ScaleType.FIT_XY);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			imageLoader.displayImage(imageIdList.get(getPosition(position)),
					holder.imageView, options);
			holder.imageView.setScaleType(ScaleType.FIT_XY);
			holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String url = linkUrlArray
							.get(getPosition(position));

					// Banners with an empty link do nothing when tapped.
					if (url.isEmpty())
						return;

					final String title = urlTitlesList
							.get(getPosition(position));
					// A link containing "http" opens in AcWebView. Any other link is treated as an
					// item id, so a link of "123" opens the item detail with item_id "123" and an
					// empty item_desc.
					if (url.contains("http")) {
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						bundle.putString("title", title);
						Intent intent = new Intent(context, AcWebView.class);
						AcWebView.initParams(intent, url);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(ss_Project.this,
								ss_project_detail.class);
						Bundle b = new Bundle();
						b.putString("item_desc", "");
						b.putString("item_id", url);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		/**
		 * @return the isInfiniteLoop
		 */
		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		public ImagePagerProjectAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		private class ViewHolder {
			ImageView imageView;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}

	/**
	 * Inflates a new view for every position and ignores convertView. It takes the image from the
	 * bitmap returned by getCateImage rather than loading a URL, and a tap on the image opens the
	 * category screen.
	 */
	public class CatesAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<Ss_CateData> list;

		public CatesAdapter(Context context, List<Ss_CateData> list) {
			this.list = list;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Returns null when no inflater was obtained.
			if (layoutInflater != null) {
				view = layoutInflater.inflate(R.layout.ss_project_griditem,
						null);
				ImageView cate_img = (ImageView) view
						.findViewById(R.id.ss_project_itemcate_img);
				TextView cate_name = (TextView) view
						.findViewById(R.id.ss_project_itemcate_name);
				TextView cate_qbj = (TextView) view
						.findViewById(R.id.ss_project_itemcate_qbj);
				// Same binding as the grid cell in InitCate, except the click is attached to the
				// image rather than the whole cell.
				Ss_CateData cateBean = list.get(position);
				cate_name.setText(cateBean.getCate_Name());
				cate_img.setImageBitmap(cateBean.getCateImage());
				cate_img.setTag(cateBean);
				cate_qbj.setText("(" + cateBean.getCate_Qbj() + "元)");
				view.setTag(cateBean);
				cate_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Ss_CateData cated = (Ss_CateData) arg0.getTag();
						Intent intent = new Intent();
						intent.setClassName(ss_Project.this
								.getApplicationContext(),
								"com.quasavan.shop.ss_views.ss_project_class");
						Bundle b = new Bundle();
						b.putString("cate_id", cated.getCate_Id().toString());
						b.putString("cate_name", cated.getCate_Name());
						b.putString("cate_name_eng", cated.getCate_Name_Eng());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}

	public void onClick(View arg0) {
		// The tag is the Ss_ItemsData that InitItems attached to the image. Its description and id
		// are sent to the detail screen.
		if (arg0.getId() == R.id.ss_project_hairimg) {
			Ss_ItemsData idata = (Ss_ItemsData) arg0.getTag();
			Intent intent = new Intent();
			intent.setClassName(getApplicationContext(),
					"com.quasavan.shop.ss_views.ss_project_detail");
			Bundle b = new Bundle();
			b.putString("item_desc", idata.getItem_Desc());
			b.putString("item_id", idata.getItem_Id().toString());
			intent.putExtras(b);
			startActivity(intent);
		}
	}
}
