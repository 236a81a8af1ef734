/*
 * An activity that lists one category's items in three tabs, ordered by sales, price and rating.
 * The pager adapter builds each tab lazily as a Col, a pull-to-refresh list that it caches in cols
 * by position. A Col fetches pages on a background thread, then posts a message to handler. On the
 * main thread the handler groups the fetched items into rows of mGrid items and appends them. The
 * grid button regroups every cached tab the same way, and the header banner's image and link come
 * from the latest successful response.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_SubCateData;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.views.common.AcWebView;
import com.viewpagerindicator.TabPageIndicator;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ss_shopping_list extends BaseActivity implements OnClickListener {

	private static final int WHAT_LOAD_CLASS_OK = 1;

	/**
	 * What codes for messages that a Col's loader thread posts to handler; msg.obj always carries
	 * that Col.
	 */
	private static final int WHAT_APPEND_ARTICLE_OK = 2;

	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Tab titles: their count is the page count, and their text picks the order type for each new
	 * Col in instantiateItem.
	 */
	private List<String> mHeads = new ArrayList<String>();

	RelativeLayout footLayout = null;

	/**
	 * 后台构建的列表，合并进ViewPager
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();
	TabPageIndicator indicator = null;
	ViewPager vp = null;
	BalancesPager mOrdersPager = null;
	private int mColumnWidth = 60;
	String uid = "1";
	// "销量优先", "价格优先","评价优先"
	String order_type = "-1";
	String cate_id = "";
	Ss_SubCateData mCateData = null;
	ImageView mHeadImgGrid = null;
	/**
	 * Items per list row, 1 or 2; the grid button toggles it, getView picks a row layout from it
	 * and getList calls use it as the row size.
	 */
	int mGrid = 1;
	ImageView mHeadImg = null;
	/**
	 * Both banner fields are overwritten by each successful load of any tab, so they reflect
	 * whichever response arrived last.
	 */
	String banner_url = "";
	String banner_img = "";
	LinearLayout mlayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_shopping_list, 0);

		// The "cate" extra is JSON for an Ss_SubCateData; its cate_id becomes the category of
		// every item request made by the tabs.
		String data = getIntent().getStringExtra("cate");
		mCateData = JSON.parseObject(data, Ss_SubCateData.class);
		cate_id = mCateData.getCate_id();
		setRichTitle(R.layout.ss_topbartitle, mCateData.getCate_name(),
				mCateData.getCate_name_eng());

		mColumnWidth = OtherUtils.dip2px(this, 80);
		mHeads.add("销量优先");
		mHeads.add("价格优先");
		mHeads.add("评价优先");
		mlayout = (LinearLayout) findViewById(R.id.ss_s_l_layout);
		vp = (ViewPager) findViewById(R.id.ss_s_l_pager);

		vp.setOffscreenPageLimit(0);
		indicator = (TabPageIndicator) findViewById(R.id.ss_s_l_indicator);

		mOrdersPager = new BalancesPager();
		// The adapter is set before the indicator is attached, because the indicator builds its
		// tabs from the adapter's count and page titles.
		vp.setAdapter(mOrdersPager);
		indicator.setViewPager(vp);

		// Runs in onCreate, ahead of any getView or banner load, because both use imageLoader and
		// options.
		initLoadImage();

		mHeadImgGrid = (ImageView) findViewById(R.id.ss_s_l_headimg1);
		mHeadImgGrid.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Flip between one and two items per row.
				if (mGrid == 1) {
					mGrid = 2;

				} else
					mGrid = 1;

				List<Ss_ItemsData> listOrders = null;
				List<List<Ss_ItemsData>> tt = null;
				// For each cached tab, flatten its rows back into one item list in their original
				// order, then regroup it at the new size; e.g. rows [a],[b],[c] become [a,b],[c]
				// when mGrid goes from 1 to 2.
				if (cols.size() > 0) {

					listOrders = new ArrayList<Ss_ItemsData>();
					for (List<Ss_ItemsData> group : cols.get(0).listOrders) {
						listOrders.addAll(group);
					}
					cols.get(0).listOrders.clear();
					cols.get(0).adpArticles.notifyDataSetChanged();
					tt = getList(listOrders, mGrid);
					// listOrders is the same list object the tab's adapter holds, so refilling it
					// in place and notifying redraws that tab.
					cols.get(0).listOrders.addAll(tt);
					cols.get(0).adpArticles.notifyDataSetChanged();

				}
				if (cols.size() > 1) {
					listOrders = new ArrayList<Ss_ItemsData>();
					for (List<Ss_ItemsData> group : cols.get(1).listOrders) {
						listOrders.addAll(group);
					}
					cols.get(1).listOrders.clear();
					cols.get(1).adpArticles.notifyDataSetChanged();
					tt = getList(listOrders, mGrid);
					cols.get(1).listOrders.addAll(tt);
					cols.get(1).adpArticles.notifyDataSetChanged();
				}
				if (cols.size() > 2) {
					listOrders = new ArrayList<Ss_ItemsData>();
					for (List<Ss_ItemsData> group : cols.get(2).listOrders) {
						listOrders.addAll(group);
					}
					cols.get(2).listOrders.clear();
					cols.get(2).adpArticles.notifyDataSetChanged();
					tt = getList(listOrders, mGrid);
					cols.get(2).listOrders.addAll(tt);
					cols.get(2).adpArticles.notifyDataSetChanged();
				}

			}
		});

		mHeadImg = (ImageView) findViewById(R.id.ss_s_l_headimg);
		mHeadImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putString("url", banner_url);
				bundle.putString("title", mCateData.getCate_name());

				Intent intent = new Intent(ss_shopping_list.this,
						AcWebView.class);

				// banner_url is empty until some tab's load has succeeded.
				AcWebView.initParams(intent, banner_url);

				ss_shopping_list.this.startActivity(intent);

			}
		});
	}

	private void initLoadImage() {

		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();

	}

	/**
	 * Splits list into consecutive chunks of count items, with any remainder in a shorter last
	 * chunk; an empty list gives an empty result.
	 */
	public List<List<Ss_ItemsData>> getList(List<Ss_ItemsData> list, int count) {

		List<List<Ss_ItemsData>> templist = new ArrayList<List<Ss_ItemsData>>();
		List<Ss_ItemsData> sl = new ArrayList<Ss_ItemsData>();
		int k = 0;
		for (int i = 0; i < list.size(); i++) {

			if (k < count) {
				sl.add(list.get(i));
				k++;
			} else {
				templist.add(sl);
				sl = new ArrayList<Ss_ItemsData>();
				i--;
				k = 0;
			}
		}
		if (sl.size() > 0)
			templist.add(sl);
		return templist;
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
		// The back button is shown again each time the activity returns to the foreground.
		this.showBackButton(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Pages are the cached Col list views: one is created per position on first request and reused
	 * after that.
	 */
	class BalancesPager extends PagerAdapter {
		private Context context;

		public BalancesPager() {
			this.context = ss_shopping_list.this;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return ss_shopping_list.this.mHeads.size();
		}

		public CharSequence getPageTitle(int position) {
			return ss_shopping_list.this.mHeads.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String title = mHeads.get(position);

			// A missing entry means this position has never been shown, so its Col is made and its
			// first page is requested.
			Col col = cols.get(position);
			if (col == null) {
				String tid = "0";

				// order_type is a single field on the activity; it must be set before the Col is
				// made, which keeps it as the sort order of all this tab's requests.
				if (title.equals("销量优先"))
					ss_shopping_list.this.order_type = "1";
				if (title.equals("价格优先"))
					ss_shopping_list.this.order_type = "2";
				if (title.equals("评价优先"))
					ss_shopping_list.this.order_type = "3";

				// The same "0" is passed as both class id and title; the order type comes from the
				// activity field set just above.
				col = new Col(tid, tid);
				// Starts the page-1 load at once, so the tab fills without a pull gesture.
				col.refresh();

				cols.put(position, col);

			}
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			// destroyItem removes this view from the container, so a cached view has no parent
			// again when its page comes back.
			container.addView(col.lv, lp);

			return col.lv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate every page on a data change, which here
			// re-adds the cached list views.
			return POSITION_NONE;
		}
	}

	/**
	 * One tab's state: its list view, its rows, the order type fixed at construction and the next
	 * page to request; it also acts as the adapter's inner-click listener.
	 */
	private class Col implements OnInnerClickListener {

		boolean isInitialized = false;
		String mclassId;
		String mcolTitle;
		/**
		 * Rows of items, shared by reference with adpArticles; only handler and the grid button
		 * change it.
		 */
		List<List<Ss_ItemsData>> listOrders = new ArrayList<List<Ss_ItemsData>>();
		/**
		 * Filled by the loader thread with one page of items and read by handler after the message
		 * arrives.
		 */
		List<Ss_ItemsData> tmpOrders;
		String mOrderType = order_type;
		PullToRefreshListView lv;
		BalanceDetailItemAdapter adpArticles;
		/**
		 * Page number for the next request; refresh resets it to 1 and handler raises it only when
		 * a page arrives with items.
		 */
		int nextPage = 1;

		public Col(String classId, String colTitle) {
			this.mclassId = classId;
			this.mcolTitle = colTitle;

			lv = (PullToRefreshListView) getLayoutInflater().inflate(
					R.layout.ss_common_list, null);

			lv.getRefreshableView().setDivider(
					new ColorDrawable(0xffEDEFEF));
			lv.getRefreshableView().setDividerHeight(2);

			// Pulling down reloads from page 1, and pulling up asks for the next page.
			lv.setOnRefreshListener(refreshListener2);

			adpArticles = new BalanceDetailItemAdapter(ss_shopping_list.this,
					listOrders, this);
			lv.setAdapter(adpArticles);
		}

		private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				append();
			}
		};

		void refresh() {

			nextPage = 1;
			append();
		}

		void append() {

			// The progress dialog is shown on the calling thread and dismissed by the worker once
			// the request returns, whatever the result.
			UIHelper.showProDialog(ss_shopping_list.this, "");
			new Thread() {
				@Override
				public void run() {
					// A new list for each request; getProjectClass fills it with this tab's items
					// for cate_id, mOrderType and nextPage.
					tmpOrders = new ArrayList<Ss_ItemsData>();
					System.out
							.println("yrh"+mclassId);
					ShowService.Result rst = ShowServiceImpl.getThis()
							.getProjectClass(tmpOrders,
									ss_shopping_list.this.cate_id,
									mOrderType, nextPage);

					UIHelper.dismissProDialog();
					// The result is handed to handler with Col.this as obj, so the list work runs
					// on the main thread for the right tab.
					if (ShowService.checkAvailable(rst)) {

						Message msg = handler.obtainMessage(
								WHAT_APPEND_ARTICLE_OK, Col.this);
						handler.sendMessage(msg);
						// The response's data and data1 become the header link and image for the
						// whole activity.
						ss_shopping_list.this.banner_url = rst.data.toString(); // banner_url
						ss_shopping_list.this.banner_img = rst.data1.toString();
					} else {

						Message msg = handler.obtainMessage(
								WHAT_APPEND_ARTICLE_FAIL, Col.this);
						handler.sendMessage(msg);
					}
				}
			}.start();
		}

		@Override
		public void onInnerClick(View v, int position) {

			UIHelper.showToast("test");

		}

	}

	/**
	 * Renders one row per entry of listHairs, with a one-item layout or a two-item layout chosen
	 * by mGrid at render time.
	 */
	public class BalanceDetailItemAdapter extends BaseAdapter {
		private Context context;
		private List<List<Ss_ItemsData>> listHairs;
		private OnInnerClickListener innerClickListener;

		public BalanceDetailItemAdapter(Context context,
				List<List<Ss_ItemsData>> listHairs,
				OnInnerClickListener innerClickListener) {
			this.context = context;
			this.listHairs = listHairs;
			this.innerClickListener = innerClickListener;
		}

		public int getCount() {
			return listHairs.size();
		}

		public Object getItem(int position) {
			return listHairs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row view is inflated on every call and the recycled convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// In one-item mode each row was built by getList with size 1, so only infos.get(0) is
			// shown.
			if (mGrid == 1) {
				List<Ss_ItemsData> infos = listHairs.get(position);
				Ss_ItemsData info = infos.get(0);
				try {
					ViewHolder viewHolder = new ViewHolder();

					convertView = LayoutInflater.from(context).inflate(
							R.layout.ss_shopping_classification_listitem1, null);

					ImageView item_img = (ImageView) convertView
							.findViewById(R.id.ss_shop_item_img);

					item_img.setScaleType(ScaleType.CENTER_CROP);

					viewHolder.item_img = item_img;

					TextView item_title = (TextView) convertView
							.findViewById(R.id.ss_shop_item_title);
					viewHolder.item_title = item_title;

					TextView item_desc = (TextView) convertView
							.findViewById(R.id.ss_shop_item_desc);
					viewHolder.item_desc = item_desc;

					TextView item_price = (TextView) convertView
							.findViewById(R.id.ss_shop_item_price);
					viewHolder.item_price = item_price;

					TextView market_price = (TextView) convertView
							.findViewById(R.id.ss_shop_market_price);
					viewHolder.market_price = market_price;

					TextView selled = (TextView) convertView
							.findViewById(R.id.ss_shop_order_count);
					viewHolder.selled = selled;

					// The item is stored as the view's tag, so the shared click code reads the
					// tapped item back from v.getTag.
					convertView.setTag(info);

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Ss_ItemsData idata = (Ss_ItemsData) v.getTag();
							loadDetail(idata);

						}
					});

					imageLoader.displayImage(info.getItem_Img(),
							viewHolder.item_img, options);

					viewHolder.item_title.setText(info.getItem_Title());
					viewHolder.item_desc.setText(info.getItem_Desc());

					viewHolder.item_price.setText("￥" + info.getItem_Price());
					viewHolder.market_price.setText("￥"
							+ info.getMarket_Price());
					// The market price is drawn with a strike-through, next to the item's own
					// price.
					viewHolder.market_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (mGrid == 2) {
				List<Ss_ItemsData> infos = listHairs.get(position);
				Ss_ItemsData info = null;
				ViewHolder viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.ss_shopping_classification_listitem2, null);

				// getList never yields empty rows, so the first slot is normally filled; the
				// second may be missing in a row at the end.
				if (infos.size() > 0) {

					info = infos.get(0);

					LinearLayout layout = (LinearLayout) convertView
							.findViewById(R.id.ss_shop_item1);
					layout.setTag(info);
					layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Ss_ItemsData idata = (Ss_ItemsData) v.getTag();
							loadDetail(idata);

						}
					});

					ImageView item_img1 = (ImageView) convertView
							.findViewById(R.id.ss_shop_item_img1);
					item_img1.setScaleType(ScaleType.CENTER_CROP);

					TextView item_title1 = (TextView) convertView
							.findViewById(R.id.ss_shop_item_title1);
					TextView item_price1 = (TextView) convertView
							.findViewById(R.id.ss_shop_item_price1);

					imageLoader.displayImage(info.getItem_Img(), item_img1,
							options);

					item_title1.setText(info.getItem_Title());

					item_price1.setText("￥" + info.getItem_Price());

				}

				if (infos.size() > 1) {

					info = infos.get(1);

					LinearLayout layout = (LinearLayout) convertView
							.findViewById(R.id.ss_shop_item2);
					layout.setTag(info);
					layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Ss_ItemsData idata = (Ss_ItemsData) v.getTag();
							loadDetail(idata);

						}
					});
					layout.setVisibility(View.VISIBLE);

					ImageView item_img2 = (ImageView) convertView
							.findViewById(R.id.ss_shop_item_img2);
					item_img2.setScaleType(ScaleType.CENTER_CROP);

					TextView item_title2 = (TextView) convertView
							.findViewById(R.id.ss_shop_item_title2);
					TextView item_price2 = (TextView) convertView
							.findViewById(R.id.ss_shop_item_price2);
					imageLoader.displayImage(info.getItem_Img(), item_img2,
							options);

					item_title2.setText(info.getItem_Title());

					item_price2.setText("￥" + info.getItem_Price());

				} else {

					ImageView item_img2 = (ImageView) convertView
							.findViewById(R.id.ss_shop_item_img2);
					item_img2.setVisibility(View.GONE);
					item_img2.setScaleType(ScaleType.CENTER_CROP);

					TextView item_title2 = (TextView) convertView
							.findViewById(R.id.ss_shop_item_title2);
					item_title2.setVisibility(View.GONE);

					TextView item_price2 = (TextView) convertView
							.findViewById(R.id.ss_shop_item_price2);
					item_price2.setVisibility(View.GONE);

				}

			}

			return convertView;
		}

		/**
		 * Opens the detail screen by class name, passing the item's title as item_desc and its id
		 * as item_id.
		 */
		private void loadDetail(Ss_ItemsData item) {

			Intent intent = new Intent();
			intent.setClassName(getApplicationContext(),
					"com.quasavan.shop.ss_views.ss_shopping_detail");
			Bundle b = new Bundle();
			b.putString("item_desc", item.getItem_Title());
			b.putString("item_id", item.getItem_Id().toString());

			intent.putExtras(b);

			startActivity(intent);

		}

		class ViewHolder {
			ImageView item_img;

			TextView item_title;
			TextView item_desc;

			TextView item_price;

			TextView market_price;

			TextView selled;
		}
	}

	/**
	 * Created on the main thread, so messages from loader threads are handled there and may touch
	 * the views and rows.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				Col col = (Col) msg.obj;
				// A page-1 result replaces the list instead of adding to it, which is how refresh
				// clears old rows.
				if (col.nextPage == 1) {
					col.listOrders.clear();
					col.adpArticles.notifyDataSetChanged();
				}
				// An empty page leaves nextPage unchanged, so the next pull-up asks for the same
				// page again.
				if (col.tmpOrders.size() == 0) {
					UIHelper.showToast("已全部加载!");
				} else {

					// Rows use the current mGrid; e.g. 5 items in two-item mode give 3 rows, and
					// nextPage goes from 1 to 2.
					List<List<Ss_ItemsData>> tt = getList(col.tmpOrders,
							mGrid);

					col.listOrders.addAll(tt);
					col.adpArticles.notifyDataSetChanged();
					if (col.nextPage == 1)
						col.lv.getRefreshableView().setSelection(0);

					col.nextPage++;
				}
				// The pull-to-refresh spinner is stopped in both branches, and the header banner
				// is loaded from the latest response.
				col.lv.onRefreshComplete();
				imageLoader.displayImage(ss_shopping_list.this.banner_img,
						mHeadImg, options);

				mlayout.setVisibility(View.VISIBLE);

				break;

			case WHAT_APPEND_ARTICLE_FAIL:
				// On failure the page is dropped and nextPage is unchanged; the rows already shown
				// stay, and the list's empty text is set.
				col = (Col) msg.obj;
				col.tmpOrders = null;

				col.lv.onRefreshComplete();
				col.lv.setEmptyText("无数据~");

				break;
			default:
				break;
			}
		}

	};

}
