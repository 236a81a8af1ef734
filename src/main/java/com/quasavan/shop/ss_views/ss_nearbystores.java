/*
 * A store-list screen that shows stores grouped by area, using either a device location fix or
 * coordinates passed in by the caller. In locate mode, the location listener fills mCity, lng and
 * lat and then calls loadnearstores. In the other mode, onCreate reads those values from the
 * intent and calls loadnearstores directly. loadnearstores builds the area list and the first page
 * of stores on a worker thread, and the handler then builds the left area column. Selecting an
 * area, pulling to refresh or paging goes through append, which fetches a page of stores on a
 * background thread and posts it to the handler. Tapping a store either opens the shop screen or
 * returns the store to the caller as an activity result.
 */
package com.quasavan.shop.ss_views;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_DistrictBean;
import com.quasavan.shop.ss_bean.Ss_StoreItems;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The handler is the only place where worker-thread results touch the list, the adapter and the
 * left column. The worker threads share nextPage, district_id, tmpItemsData and mCitys with it.
 */
public class ss_nearbystores extends BaseActivity implements View.OnClickListener {
	// 1加载类型数据成功
	private static final int			WHAT_LOAD_CLASS_OK			= 0x01;
	// 2加载文章数据成功
	private static final int			WHAT_APPEND_ARTICLE_OK		= 0x02;
	// 加载文章数据失败
	private static final int			WHAT_APPEND_ARTICLE_FAIL	= 0x03;

	private FragmentManager				fm;
	/**
	 * Next page to request. It is reset to 1 before a fresh load and advanced only when a page
	 * comes back with items.
	 */
	int									nextPage					= 1;
	LinearLayout						mLeftTools					= null;
	LinearLayout						mContent					= null;
	ScrollView							mScrollview					= null;
	/**
	 * City name used in the area query and shown on the right title button. It is replaced by the
	 * location fix, the intent or the picker result.
	 */
	String								mCity						= "武汉";
	String								cityarea					= "";
	String								lng							= "113.600000";
	String								lat							= "34.560000";
	/**
	 * District sent to getNearStore by append. The value "-1000" marks the "全部门店" entry, which
	 * makes append call getMyCollectStore instead.
	 */
	String								district_id					= "7155";
	/**
	 * Stays "0" unless a login is stored, in which case onCreate replaces it with the logged-in
	 * uid.
	 */
	String								uid							= "0";
	/**
	 * Set when a location fix with an address arrives.
	 */
	Boolean								isLoaction					= false;
	/**
	 * Areas listed in the left column. loadnearstores fills it and then drops areas without
	 * stores, and InitTools puts myarea at index 0.
	 */
	List<Ss_AreaItems>						mCitys						= new ArrayList<>();
	/**
	 * Districts that have stores, as returned by getDistrictStore. They filter mCitys and are sent
	 * to the area picker as JSON.
	 */
	List<Ss_DistrictBean>						mCityDatas						= new ArrayList<>();
	private ImageLoader					imageLoader;
	private DisplayImageOptions			options;
	List<Ss_StoreItems>					mStores						= new ArrayList<>();
	/**
	 * Page buffer that append's thread fills and the WHAT_APPEND_ARTICLE_OK case reads.
	 */
	List<Ss_StoreItems>					tmpItemsData				= null;
	PullToRefreshListView				mNearbyList					= null;
	StoresItemsAdapter					mStoresItemsAdapter			= null;
	/**
	 * Mode flag read from the intent. "IsNearByStroe" means locate the device and allow city
	 * picking. "IsNoNearByStroe" means use the city, coordinates and area passed in the intent.
	 */
	String								IsNearByStroe				= "IsNearByStroe";
	/**
	 * "Return" makes a store tap hand the store back to the caller instead of opening the shop
	 * screen. A missing extra is turned into "NoReturn".
	 */
	String								IsReturnStroe				= "NoReturn";
	/**
	 * True once the default-city fallback has run after a failed fix, so the fallback runs only
	 * once.
	 */
	boolean								location					= false;

	private LocationClient				mLocationClient;
	private SubmitorderLocationListener	mMyLocationListener;

	private Handler						handler						= new Handler() {
																			public void dispatchMessage(android.os.Message msg) {
																				super.dispatchMessage(msg);
																				switch (msg.what) {
																				// Case 6 is sent by loadnearstores on success, with
																				// the first page of stores in msg.obj. The left
																				// column is rebuilt here because mCitys has just
																				// been refilled.
																				case 6: {
																					mStores.clear();
																					mStores.addAll((List<Ss_StoreItems>) msg.obj);
																					mScrollview.setVisibility(View.VISIBLE);
																					InitTools();
																					mStoresItemsAdapter
																							.notifyDataSetChanged();
																					mNearbyList.onRefreshComplete();
																					UIHelper.dismissProDialog();
																					break;
																				}
																				case WHAT_APPEND_ARTICLE_OK: {
																					// A first page replaces the list and a later page is
																					// appended. For example, with nextPage 2 and 10
																					// items returned, the items are appended and
																					// nextPage becomes 3. An empty later page only shows
																					// the "已全部加载" toast and leaves nextPage unchanged.
																					if (nextPage == 1) {
																						mStores.clear();
																					}
																					if (tmpItemsData.size() == 0
																							&& nextPage == 1) {

																						mNearbyList.setEmptyText("无数据~");

																					} else if (tmpItemsData.size() == 0
																							&& nextPage > 1) {
																						UIHelper.showToast("已全部加载!");
																					} else {
																						mStores.addAll(tmpItemsData);
																						nextPage++;
																					}
																					mStoresItemsAdapter
																							.notifyDataSetChanged();
																					mNearbyList.onRefreshComplete();
																					UIHelper.dismissProDialog();
																					break;
																				}
																				case WHAT_APPEND_ARTICLE_FAIL: {
																					UIHelper.showToast("加载数据失败!");
																					mNearbyList.onRefreshComplete();
																					break;
																				}
																				// Case 7 is the failure result of loadnearstores.
																				// The scroll view is still made visible so the
																				// screen does not stay blank.
																				case 7: {
																					mScrollview.setVisibility(View.VISIBLE);
																					UIHelper.showToast("加载数据失败!");
																					mNearbyList.onRefreshComplete();
																					UIHelper.dismissProDialog();
																					break;
																				}
																				case WHAT_LOAD_CLASS_OK: {

																					break;
																				}
																				}
																			};
																		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_nearbystores, 0);
		setRichTitle(R.layout.ss_topbartitle, "附近门店", "NEARBY STORES");
		// uid is sent to getMyCollectStore.
		if (SS_StoredData.getThis().isLogin()) {
			uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}
		IsNearByStroe = getIntent().getStringExtra("IsNearByStroe");
		IsReturnStroe = getIntent().getStringExtra("IsReturnStroe");
		if (IsReturnStroe == null) {
			IsReturnStroe = "NoReturn";
		}

		// The listener is registered now, but requests start only in locate mode, after
		// InitLocation has set the options.
		mLocationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
		mMyLocationListener = new SubmitorderLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		initLoadImage();
		mLeftTools = (LinearLayout) findViewById(R.id.ss_nearbystores_tools);
		mContent = (LinearLayout) findViewById(R.id.ss_stores_content);
		mScrollview = (ScrollView) findViewById(R.id.ss_nearbystores_scrollview);
		mNearbyList = (PullToRefreshListView) findViewById(R.id.ss_nearbystores_listview);
		// Gives each row a gap of 8 pixels in a light divider color.
		mNearbyList.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		mNearbyList.getRefreshableView().setDividerHeight(8);
		mNearbyList.onRefreshComplete();

		mNearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Ss_StoreItems item = (Ss_StoreItems) parent.getAdapter().getItem(position);

				// In locate mode, a store tap either returns the store to the caller (Return) or
				// opens the shop screen with request code 2. In any other mode it always returns
				// the store. The result code 2 carries store_id, store_name and the current
				// district_id.
				if (IsNearByStroe.equals("IsNearByStroe")) {
					if (IsReturnStroe.equals("Return")) {
						Intent data = new Intent();
						data.putExtra("store_id", item.getStore_id());
						data.putExtra("store_name", item.getStore_name());
						data.putExtra("district_id", district_id);
						ss_nearbystores.this.setResult(2, data);
						ss_nearbystores.this.finish();
					} else {
						Intent intent = new Intent(ss_nearbystores.this, ss_shopping_shop.class);
						intent.putExtra("store_id", item.getStore_id());
						intent.putExtra("IsNearByStroe", "IsNearByStroe");
						intent.putExtra("store_name",item.getStore_name());

						// When the shop screen finishes with result 2, onActivityResult calls
						// refresh.
						startActivityForResult(intent, 2);
					}

				} else {
					Intent data = new Intent();
					data.putExtra("store_id", item.getStore_id());
					data.putExtra("store_name", item.getStore_name());
					data.putExtra("district_id", district_id);
					ss_nearbystores.this.setResult(2, data);
					ss_nearbystores.this.finish();
				}
			}
		});

		mStoresItemsAdapter = new StoresItemsAdapter(this, mStores);
		mNearbyList.setAdapter(mStoresItemsAdapter);
		mNearbyList.setEmptyText("无数据~");
		mStoresItemsAdapter.notifyDataSetChanged();

		showRightButton2(-1, mCity, this);

		// Only locate mode starts the location client. Loading then begins in the listener once a
		// fix or a failure arrives.
		if (IsNearByStroe.equals("IsNearByStroe")) {
			InitLocation();
			mLocationClient.start();
		}

		// In the passed-in mode no fix is requested, and loading starts at once with the intent's
		// city and coordinates.
		if (IsNearByStroe.equals("IsNoNearByStroe")) {
			mCity = getIntent().getStringExtra("city");
			lng = getIntent().getStringExtra("lng");
			lat = getIntent().getStringExtra("lat");
			cityarea = getIntent().getStringExtra("cityarea");
			showRightButton2(-1, mCity, this);
			loadnearstores();
		}

	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Requests repeat every 10000 ms until the listener calls stop after the first usable
		// answer.
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setPoiExtraInfo(true);
		option.setProdName("通过GPS定位我当前的位置");// 设置产品线名称
		option.disableCache(true); // 禁止启用缓存定位
		option.setPoiNumber(3); // 最多返回POI个数
		option.setPriority(1);
		mLocationClient.setLocOption(option);

	}

	/**
	 * Adapter over the shared mStores list itself, so changes to mStores show after
	 * notifyDataSetChanged.
	 */
	public class StoresItemsAdapter extends BaseAdapter {
		private List<Ss_StoreItems>	list	= null;
		private LayoutInflater	layoutInflater;

		public StoresItemsAdapter(Context context, List<Ss_StoreItems> list) {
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
			// A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
			// findViewById calls.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.ss_nearbystores_listitem, null);
				viewHolder.store_img = (ImageView) convertView.findViewById(R.id.ss_n_item_store_img);
				viewHolder.store_img.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.address_detail = (TextView) convertView.findViewById(R.id.ss_n_item_store_address_detail);
				viewHolder.distance = (TextView) convertView.findViewById(R.id.ss_n_item_store_distance);
				viewHolder.store_name = (TextView) convertView.findViewById(R.id.ss_n_item_store_name);
				viewHolder.store_phone = (TextView) convertView.findViewById(R.id.ss_n_item_store_store_phone);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Ss_StoreItems item = list.get(position);
			viewHolder.address_detail.setText(item.getAddress_detail());
			// The raw distance string is divided by 100 and shown with two decimals. For example,
			// "250" becomes "2.50千米". A distance that is not numeric makes Double.valueOf throw.
			viewHolder.distance.setText(String.format("%.2f", Double.valueOf(item.getDistance()) / 100) + "千米");
			imageLoader.displayImage(item.getStore_img(), viewHolder.store_img, options);
			viewHolder.store_name.setText(item.getStore_name());
			viewHolder.store_phone.setText(item.getStore_phone());
			// The image view's tag holds the bound store item.
			viewHolder.store_img.setTag(item);
			return convertView;
		}

		class ViewHolder {
			TextView	store_name;
			ImageView	store_img;
			TextView	store_phone;
			TextView	address_detail;
			TextView	distance;
		}
	}

	/**
	 * Pulling down reloads from page 1, and pulling up fetches the next page. Both go through
	 * append.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView>	refreshListener2	= new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

	private void InitTools() {
		// The refresh listener is attached only here, so pulling does nothing until loadnearstores
		// has succeeded once.
		mNearbyList.setOnRefreshListener(refreshListener2);
		mLeftTools.removeAllViews();
		mTextViews.clear();
		myarea.setName("全部门店");
		myarea.setAlias("全部门店");

		// "-1000" is the marker that append checks in order to call getMyCollectStore. The
		// contains check stops the shared myarea object from being inserted twice on later
		// rebuilds.
		myarea.setId("-1000");
		if (!mCitys.contains(myarea)) {
			mCitys.add(0, myarea);
		}

		int mHeight = Util.dip2px(this, 50);
		int mSpace = Util.dip2px(this, 1f);
		int i = 0;
		int t = 0;
		// In the passed-in mode, loadnearstores moved the caller's area to the front before myarea
		// was inserted at 0. That area therefore sits at index 1, and t highlights it instead of
		// "全部门店".
		if (IsNearByStroe.equals("IsNoNearByStroe")) {
			t = 1;
		}
		for (Ss_AreaItems item : mCitys) {
			if (item != null) {
				TextView tv = new TextView(this);
				if (i == t) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
					lp.gravity = Gravity.CENTER;
					tv.setTextColor(Color.parseColor("#000000"));
					tv.setBackground(getResources().getDrawable(R.drawable.ss_shopping_classification_leftselected));
					tv.setGravity(Gravity.CENTER);
					tv.setLayoutParams(lp);
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
					lp.gravity = Gravity.CENTER;
					// The negative top margin of one dip overlaps adjacent rows, so their borders
					// do not double up.
					lp.topMargin = -mSpace;
					tv.setTextColor(Color.parseColor("#000000"));
					tv.setBackground(getResources().getDrawable(R.drawable.ss_shopping_classification_leftselect));
					tv.setLayoutParams(lp);
					tv.setGravity(Gravity.CENTER);
				}
				i++;
				// The tag keeps the area id, which a click copies into district_id.
				tv.setTag(item.getId());
				tv.setText(item.getAlias());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Matches rows by their text. The matching row gets the selected
						// background and triggers a reload of its district from page 1, with the
						// progress dialog shown. Every other row gets the unselected background.
						for (TextView item : mTextViews) {
							TextView temp = (TextView) v;
							if (item.getText().equals(temp.getText())) {
								item.setBackground(
										getResources().getDrawable(R.drawable.ss_shopping_classification_leftselected));
								district_id = temp.getTag().toString();
								nextPage = 1;
								mStores.clear();
								mStoresItemsAdapter.notifyDataSetChanged();
								refreshfirest();
							} else {
								item.setBackground(
										getResources().getDrawable(R.drawable.ss_shopping_classification_leftselect));
							}
						}
					}
				});
				mTextViews.add(tv);
				mLeftTools.addView(tv);
			}
		}
	}

	private void replace(Fragment fragment) {
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.ss_stores_content, fragment);
		beginTransaction.commit();
	}

	// 刷新
	void refresh() {
		// Used by pull-down and by the return from the shop screen, so no progress dialog is
		// shown.
		nextPage = 1;
		append();
	}

	// 显示加载框并刷新
	void refreshfirest() {
		// The dialog is dismissed by the WHAT_APPEND_ARTICLE_OK case of the handler.
		UIHelper.showProDialog(this, "");
		nextPage = 1;
		append();
	}

	// 追加门店数据
	void append() {
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rststore = null;
				// A new buffer is assigned before each request. The handler reads whichever buffer
				// is current when the message arrives.
				tmpItemsData = new ArrayList<Ss_StoreItems>();
				Message msg = new Message();
				// The "全部门店" entry loads through getMyCollectStore with "3" and the coordinates.
				// Any other area loads getNearStore for that district and page.
				if (district_id.equals("-1000")) {
					rststore = ShowServiceImpl.getThis().getMyCollectStore(tmpItemsData, uid, "3", lng, lat, nextPage);
				} else {

					rststore = ShowServiceImpl.getThis().getNearStore(tmpItemsData, lng, lat, district_id, nextPage);
				}
				// 判断数据获取结果
				if (ShowService.checkAvailable(rststore)) {
					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);
				} else {
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	// 转义单引号，避免城市名破坏拼接的查询条件
	private static String escapeSql(String value) {
		// Doubles each single quote so that a name containing one stays inside the quoted literal
		// of the query string. Null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads into mCitys the areas whose parent is named exactly mCity.
	 */
	void loadcity() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().getCity(mCitys,
						"pid in (select id from s_areas where name='" + escapeSql(mCity) + "')");
				UIHelper.dismissProDialog();
				Message msg = new Message();
				if (ShowService.checkAvailable(rst)) {
					msg.what = WHAT_LOAD_CLASS_OK;
					handler.sendMessage(msg);
				} else {
					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	void loadnearstores() {
		// The lists and the paging are reset on the UI thread before the worker refills them.
		mCitys.clear();
		mStores.clear();
		nextPage = 1;

		UIHelper.showProDialog(ss_nearbystores.this, "");
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();

				// Matches areas whose parent alias contains mCity, so a partial city name also
				// matches.
				ShowService.Result rst = ShowServiceImpl.getThis().getCity(mCitys,
						"pid in (select id from s_areas where alias like '%" + escapeSql(mCity) + "%')");
				ShowService.Result rstd = ShowServiceImpl.getThis().getDistrictStore();

				// rstd.data is cast straight to a district list, and its district_id values are
				// compared with area ids below.
				mCityDatas = (List<Ss_DistrictBean>) rstd.data;

				List<Ss_AreaItems> cz = new ArrayList<Ss_AreaItems>();
				List<Ss_AreaItems> bcz = new ArrayList<Ss_AreaItems>();
				// Splits the areas into those that appear in the district list and those that do
				// not, then removes the second group. Only areas with stores stay in the column.
				for (Ss_AreaItems item : mCitys) {
					boolean b = false;
					for (Ss_DistrictBean dbitem : mCityDatas) {
						if (dbitem.getDistrict_id().equals(item.getId())) {
							b = true;
							break;
						} else {
							b = false;
						}
					}
					if (b) {
						cz.add(item);
					} else {
						bcz.add(item);
					}
				}

				for (Ss_AreaItems sss : bcz) {
					mCitys.remove(sss);
				}

				ShowService.Result rststore = null;
				List<Ss_StoreItems> storeData = new ArrayList<Ss_StoreItems>();
				if (ShowService.checkAvailable(rst)) {
					// In the passed-in mode, the area whose alias equals cityarea is moved to the
					// front. That makes it the first area loaded and, after InitTools, the
					// highlighted row.
					if (IsNearByStroe.equals("IsNoNearByStroe")) {
						Ss_AreaItems temp = null;
						for (Ss_AreaItems item : mCitys) {
							if (item.getAlias().equals(cityarea)) {
								temp = item;
								break;
							}
						}
						if (temp != null) {
							mCitys.remove(temp);
							mCitys.add(0, temp);
						}
					}

					if (IsNearByStroe.equals("IsNoNearByStroe")) {
						// Loads the first area's stores. If no area is left, it loads through
						// getMyCollectStore instead.
						if (mCitys.size() > 0) {
							String areaid = "0";
							if (mCitys.get(0) != null) {
								areaid = mCitys.get(0).getId();
							}
							rststore = ShowServiceImpl.getThis().getNearStore(storeData, lng, lat, areaid, nextPage);
						} else {
							rststore = ShowServiceImpl.getThis().getMyCollectStore(storeData, uid, "3", lng, lat,
									nextPage);
						}
					} else {
						// Locate mode always opens on the getMyCollectStore list, which matches
						// the "全部门店" row selected at index 0.
						rststore = ShowServiceImpl.getThis().getMyCollectStore(storeData, uid, "3", lng, lat, nextPage);
					}
					// 判断数据获取结果
					if (ShowService.checkAvailable(rststore)) {
						msg.what = 6;
						// The first page travels in msg.obj here, unlike append, which uses
						// tmpItemsData.
						msg.obj = storeData;
						handler.sendMessage(msg);
					} else {
						msg.what = 7;
						handler.sendMessage(msg);
					}
				} else {
					msg.what = 7;
					handler.sendMessage(msg);
				}

				UIHelper.dismissProDialog();
			}
		}.start();

	}

	// 初始化图片加载对象
	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(913399); // 初始化图片加载对象
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// A stub image is shown while loading and also for empty URIs, and images are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_img) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory().cacheOnDisc().build(); // 设置下载的图片缓存在内存和磁盘中
	}

	@Override
	protected void onDestroy() {
		// Stops the location client so no further callbacks reach a destroyed screen.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBackButton(true);
		showRightButton2(-1, mCity, ss_nearbystores.this);
		showRightButton(R.drawable.ss_nearby, "", this);
	}

	List<TextView>	mTextViews	= new ArrayList<>();
	Ss_AreaItems				myarea		= new Ss_AreaItems();

	@Override
	public void onClick(View v) {
		// Both title buttons open the area picker, but only in locate mode. mCityDatas is sent as
		// "datafilter".
		if (v.getId() == R.id.btnRight || v.getId() == R.id.btnRight2) {
			if (IsNearByStroe.equals("IsNearByStroe")) {
				Intent intent = new Intent(this, ss_addressselect_pc_wheel.class);
				String citydatas = JSON.toJSONString(mCityDatas);
				intent.putExtra("datafilter", citydatas);
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (data != null) {
				// The picker result sets the district and a city list. With one entry the city is
				// the first entry, and with two entries it is the second. Any other size keeps the
				// old city, and the reload runs in every case.
				district_id = data.getStringExtra("district_id");
				ArrayList<String> strs = data.getStringArrayListExtra("pccdata");
				if (strs.size() == 1) {
					mCity = strs.get(0);
				}
				if (strs.size() == 2) {
					mCity = strs.get(1);
				}
				showRightButton2(-1, mCity, this);
				loadnearstores();
			}
		}
		// Result 2 from the shop screen reloads the current district from page 1.
		if (requestCode == 2) {
			if (resultCode == 2) {
				refresh();
			}
		}
	}

	public class SubmitorderLocationListener implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation bdLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The city is taken before the address check, so a failed fix can still change mCity
			// until the fallback below resets it.
			mCity = bdLocation.getCity();
			// A non-null address counts as a usable fix. The coordinates are used and further
			// requests are stopped.
			if (bdLocation.getAddrStr() != null) {
				lng = String.valueOf(bdLocation.getLongitude());
				lat = String.valueOf(bdLocation.getLatitude());
				isLoaction = true;
				mLocationClient.stop();
				if (IsNearByStroe.equals("IsNearByStroe")) {
					loadnearstores();
				}
			} else {
				// 定位失败时只用默认城市加载一次
				if (!location && IsNearByStroe.equals("IsNearByStroe")) {
					// On a failed fix the default city is loaded once, with the default
					// coordinates. The location flag blocks any repeat.
					mCity = "武汉";
					loadnearstores();
				}
				location = true;
				mLocationClient.stop();
			}
			// The title button always shows the latest mCity after each callback.
			showRightButton2(-1, mCity, ss_nearbystores.this);
		}
	}
}
