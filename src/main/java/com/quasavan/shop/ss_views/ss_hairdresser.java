/*
 * Shows hairdressers in three swipeable tabs. The first tab is titled with the selected district,
 * and the other two are the 好评优先 and 离我最近 orderings. Each tab is a Col: a pull-to-refresh list
 * whose pages are fetched on a worker thread and handed to the main-thread handler through the
 * Col's tmpHairs field and a message code. The district picker result and the location callback
 * both update the shared filter fields (district_id, lng, lat, city) that the worker threads read.
 * They then call notifyDataSetChanged, which rebuilds every page, and the rebuild calls refresh()
 * on each existing Col. A follow button on each row flips its state at once and sends the change
 * in the background.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_AreaItems;
import com.quasavan.shop.ss_bean.Ss_DistrictBean;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_GridView;
import com.viewpagerindicator.TabPageIndicator;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ss_hairdresser extends
		BaseActivity implements  View.OnClickListener  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏

		setContentView(R.layout.ss_hairdresser, 0);
		// Lifts the StrictMode thread checks for the current thread, so calls made on it are not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// 设置标题栏
		setRichTitle(R.layout.ss_topbartitle,
				"美发师", "HAIRDRESSER");
		// A logged-out user is sent to the server as uid "0". The loader and follow threads read
		// this field.
		if(SS_StoredData.getThis().isLogin())
		{
			this.uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}
		else
		{
			this.uid="0";

		}
		// Thumbnails are mColumnWidth pixels square in GridAdapter, so the 80 dp converted here
		// replaces the field's default of 60.
		mColumnWidth = OtherUtils.dip2px(this, 80.0f);
		// An intent without a store_id extra falls back to "0".
		store_id = this.getIntent().getStringExtra("store_id");
		if(store_id==null)
			store_id="0";
		vp = (ViewPager) this.findViewById(R.id.ss_h_pager);
		// A limit of 10 exceeds the three tabs, so every page stays attached after it is created,
		// until notifyDataSetChanged rebuilds them.
		vp.setOffscreenPageLimit(10);
		indicator = (TabPageIndicator) this.findViewById(R.id.ss_h_indicator);

		indicator.setVisibility(View.GONE);
		// The order of mHeads fixes the tab positions. Head 0 starts as the district text and is
		// overwritten by the location callback and by the picker result. instantiateItem maps the
		// other two titles to types 1 and 2.
		mHeads.add(district);//全城
		mHeads.add("好评优先");
		mHeads.add("离我最近");



		// This dialog is dismissed a few lines below. Page loads show their own dialog, which the
		// handler dismisses.
		UIHelper.showProDialog(ss_hairdresser.this, "");
		mHairsPager = new HairsPager();
		vp.setAdapter(mHairsPager);

		indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
			@Override
			public void onTabReselected(int position) {
				// Only the first tab, the district one, opens the picker when it is tapped again.
				if(position==0)
				{
					OpenWheel();
				}
			}
		});
		indicator.setViewPager(vp);
		indicator.setVisibility(View.VISIBLE);
		UIHelper.dismissProDialog();
		initLoadImage();
		//定位当前位置

		InitLocation();
		mLocationClient.start();
	}

	private void setData(){}

	RelativeLayout footLayout = null;
	/**
	 * Maps each pager position to its Col. Entries are created lazily in instantiateItem and never
	 * removed, so list contents and nextPage survive page rebuilds.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();
	ViewPager vp = null;
	// pager indicator
	TabPageIndicator indicator = null;

	@Override
	protected void onDestroy() {
		// Stops the location client, which onCreate always creates.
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

		showBackButton(true);// 返回按钮
		// The title bar buttons are set again on each resume. The second right button shows the
		// current city text.
		showRightButton2(-1, city, this);
		showRightButton(R.drawable.ss_nearby,"",this);
		// uid is re-read here, so a login finished in another screen, such as the sign-in screen
		// opened by the follow button, applies to later requests.
		if(SS_StoredData.getThis().isLogin())
		{
			this.uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}
		else
		{
			this.uid="0";

		}
	}

	@Override
	public void onClick(View v) {
		// Only the view with id btnRight opens the picker. Clicks on any other view registered
		// with this listener do nothing.
		if (v.getId() == R.id.btnRight) {
			OpenWheel();
		}
	}

	//开启美发师筛选
	private void OpenWheel(){
		Intent intent = new Intent(this, ss_addressselect_wheel.class);
		// mCityDatas is filled by the first append(), so its JSON is passed to the picker under
		// "datafilter". Request code 1 is the only case onActivityResult handles.
		String citydatas=JSON.toJSONString(mCityDatas);
		intent.putExtra("datafilter", citydatas);
		startActivityForResult(intent,1);
	}
	HairsPager mHairsPager = null;
	private int mColumnWidth = 60;
	/**
	 * Default coordinates are used until the location callback replaces them with the device's
	 * position, kept as strings for the request.
	 */
	String lng="113.600000";
	String lat="34.560000";
	String store_id="0";
	/**
	 * "0" and "全部" are the values the location callback resets the filter to.
	 */
	String district_id="0";
	String district="全部";
	String city="武汉";

	/**
	 * One tab page. It holds the list view, its adapter, the backing list and the next page
	 * number. The worker thread leaves each fetched page in tmpHairs for the handler to merge.
	 */
	private class Col implements OnInnerClickListener{
		Lock lock = new ReentrantLock();
		boolean isInitialized = false;
		List<Ss_HairStoreData> listHairs = new ArrayList<Ss_HairStoreData>();
		String classId;
		/**
		 * The 1-based page to request next. The handler advances it only after a non-empty page is
		 * appended, and refresh() resets it to 1.
		 */
		int nextPage = 1;
		String colTitle;// 列表名称
		PullToRefreshListView lv;
		HairItemAdapter adpArticles;
		public Col(String classId, String colTitle) {
			this.classId = classId;
			this.colTitle = colTitle;
			// Inflated without a parent. HairsPager adds the view to the pager container.
			lv = (PullToRefreshListView)getLayoutInflater().inflate(R.layout.ss_common_list, null);
			//设置分割线
			lv.getRefreshableView().setDivider(new ColorDrawable(0xffEDEFEF));
			lv.getRefreshableView().setDividerHeight(20);
			lv.setOnRefreshListener(refreshListener2);
			// The adapter holds this same listHairs instance, so the handler's clear and addAll
			// calls followed by notifyDataSetChanged show up in the list.
			adpArticles = new HairItemAdapter(ss_hairdresser.this,listHairs,this);
			lv.setAdapter( adpArticles);
			// This text stays until the handler replaces it with "无数据~" for an empty first page or
			// a failed load.
			lv.setEmptyText("正在加载...");
			adpArticles.notifyDataSetChanged();
			lv.onRefreshComplete();
		}

		/**
		 * Pulling down reloads from page 1, and pulling up requests the page in nextPage.
		 */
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
		List<Ss_HairStoreData> tmpHairs;
		/**
		 * Resetting nextPage to 1 makes the handler clear the old rows before adding the new page,
		 * so the list is replaced instead of extended.
		 */
		void refresh() {
			this.nextPage = 1;
			append();
		}
		/**
		 * Loads a page like append(), but first fills a blank district_id from the local area
		 * table. It uses the id of the first row whose alias contains the district text. If the
		 * lookup throws, district_id becomes "". It reports with codes 100 and 101 instead of the
		 * append codes.
		 */
		public void test(){
			new Thread(){
				public void run(){
					 tmpHairs = new ArrayList<Ss_HairStoreData>();
					if (district_id == null || district_id.isEmpty()) {
						try{
							mCitys.clear();
							ShowServiceImpl.getThis().getCity(mCitys,
									"alias like " + DatabaseUtils.sqlEscapeString("%" + district + "%"));
							district_id = mCitys.get(0).getId();
						}catch (Exception e) {
							district_id = "";
						}
					}
					ShowService.Result rst = ShowServiceImpl
							.getThis().getHairList(tmpHairs,uid, store_id, district_id,
									classId, lng, lat,
									String.valueOf(nextPage));
					if (ShowService.checkAvailable(rst)) {
						Message msg = handler.obtainMessage(
								100,Col.this);
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(
								101,Col.this);
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
		/**
		 * Shows the progress dialog, which the handler dismisses after any reply. It then fetches
		 * the page in nextPage on a new thread with the current shared filters.
		 */
		void append() {
			UIHelper.showProDialog(ss_hairdresser.this, "");
			new Thread(){
				public void run(){
					tmpHairs = null;
					// The district list for the picker is fetched once, on the first load of any
					// tab.
					if(mCityDatas==null) {
						ShowService.Result rstd = ShowServiceImpl
								.getThis().getDistrictStore();
						mCityDatas=(List<Ss_DistrictBean>) rstd.data;
					}
					ShowService.Result rst = ShowServiceImpl
							.getThis().getHairList(tmpHairs,uid, store_id, district_id,
									classId, lng, lat,
									String.valueOf(nextPage));
					if (ShowService.checkAvailable(rst)) {
						Message msg = handler.obtainMessage(
                                WHAT_APPEND_ARTICLE_OK,Col.this);
						// tmpHairs must be set before sendMessage, because the handler reads
						// Col.tmpHairs on the main thread as soon as the message arrives.
						tmpHairs = (List<Ss_HairStoreData>) rst.data;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(
                                WHAT_APPEND_ARTICLE_FAIL,Col.this);
						tmpHairs = null;
						handler.sendMessage(msg);
					}
				}
			}.start();

		}

		@Override
		public void onInnerClick(View v, int position) {
			// Inner clicks reported by the adapter only show a short toast.
			UIHelper.showToast("tes");
		}
	}

	/**
	 * Result codes from append(). The follow replies use 5 and 6, and test() uses 100 and 101.
	 */
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	private static final int WHAT_LOAD_CLASS_OK = 1;



	/**
	 * Binds each hairdresser row with name, intro, booking count, distance, shop, date, avatar and
	 * a thumbnail grid. It also wires the follow toggle and a row click that opens the
	 * hairdresser's home page.
	 */
	public class HairItemAdapter extends BaseAdapter {



		private Context context;
		private List<Ss_HairStoreData> listHairs;
		private OnInnerClickListener innerClickListener;

		public HairItemAdapter(Context context, List<Ss_HairStoreData> listHairs,final OnInnerClickListener listener){
			this.context = context;
			this.listHairs = listHairs;
			this.innerClickListener = listener;
		}

		@Override
		public int getCount() {
			return listHairs.size();
		}

		@Override
		public Object getItem(int position) {
			return listHairs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent){

			final View.OnClickListener innerListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(innerClickListener != null){
						innerClickListener.onInnerClick(v, position);
					}
				}
			};
			ViewHolder viewHolder = null;
			// Views are looked up once per inflated row and kept in a holder tagged on the row, so
			// recycled rows skip findViewById.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_hairdresseritem, null);
				viewHolder.real_name = (TextView)convertView.findViewById(R.id.ss_h_real_name);
				viewHolder.intro=(TextView)convertView.findViewById(R.id.ss_h_intro);
				viewHolder.order_count=(TextView)convertView.findViewById(R.id.ss_h_order_count);
				viewHolder.distance=(TextView)convertView.findViewById(R.id.ss_h_distance);
				viewHolder.store_name=(TextView)convertView.findViewById(R.id.store_name);
				viewHolder.create_date=(TextView)convertView.findViewById(R.id.ss_h_create_date);
				viewHolder.gv = (ss_GridView)convertView.findViewById(R.id.ss_h_imggv);
				viewHolder.attentionlayout=(RelativeLayout)convertView.findViewById(R.id.ss_h_attentionlayout);
				viewHolder.attentiontxt=(TextView)convertView.findViewById(R.id.ss_h_attentiontxt);
				viewHolder.attention=(TextView)convertView.findViewById(R.id.ss_h_attention);
				viewHolder.avatar=(ImageView)convertView.findViewById(R.id.ss_h_avatar);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			Ss_HairStoreData ar = listHairs.get(position);
			// The current item is stored in the holder, so the row click listener opens the item
			// bound to the row when it is clicked, even after recycling.
			viewHolder.data=ar;
			viewHolder.real_name.setText(ar.getReal_name());
			viewHolder.intro.setText(ar.getIntro());
			viewHolder.order_count.setText("被约"+ar.getOrder_count()+"次");
			// The distance value is divided by 100 and shown with two decimals. For example, 250
			// gives 2.50, shown as "距您2.50千米".
			viewHolder.distance.setText("距您"+String.format("%.2f",Double.valueOf(ar.getDistance())/100)+"千米");
			viewHolder.store_name.setText(ar.getStore_name());
			// An is_fav of "1" shows the unfollow label in gray with the noattention background.
			// Any other value shows the follow label in red with the attention background.
			if(ar.getIs_fav().equals("1")){
			viewHolder.attentiontxt.setText("取消关注");
			viewHolder.attentiontxt.setTextColor(Color.parseColor("#666666"));
			viewHolder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_noattention));
			}
			else {
				viewHolder.attentiontxt.setText("加关注");
				viewHolder.attentiontxt.setTextColor(Color.parseColor("#D35668"));
				viewHolder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_attention));

			}
			// The tag carries the row's item, so the click listener reads and flips the is_fav of
			// the item currently bound.
			viewHolder.attentionlayout.setTag(ar);
			final ViewHolder holder=viewHolder;
			viewHolder.attentionlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A logged-out user is sent to sign in with request code 100. onActivityResult
					// does nothing for that code.
					if(!SS_StoredData.getThis().isLogin())
					{	Intent intent = new Intent(ss_hairdresser.this,ss_Signin.class);
						startActivityForResult(intent,100 );
					}
					else {
						// The button is disabled until the handler receives message 5 or 6 for it.
						mAttention=(RelativeLayout)view;
						mAttention.setEnabled(false);
						Ss_HairStoreData hsd = (Ss_HairStoreData) view.getTag();
						// cuid must be set before attention(), which copies it together with
						// mAttention. The label and is_fav flip at tap time, and the reply in
						// message 5 or 6 only shows a toast and re-enables the button.
						cuid=hsd.getUid().toString();
						if(hsd.getIs_fav().equals("1")) {
							hsd.setIs_fav("0");
							holder.attentiontxt.setText("加关注");
							holder.attentiontxt.setTextColor(Color.parseColor("#D35668"));
							holder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_attention));
						}
						else
						{
							hsd.setIs_fav("1");
							holder.attentiontxt.setText("取消关注");
							holder.attentiontxt.setTextColor(Color.parseColor("#666666"));
							holder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_noattention));
						}
						attention();
					}
				}
			});
			viewHolder.create_date.setText(ar.getCreate_date());
			// Each bind creates a new grid adapter over this item's image list.
			GridAdapter ga = new GridAdapter(ar.getImg());
			viewHolder.gv.setAdapter(ga);
			// imageLoader and options come from initLoadImage, which runs in onCreate before any
			// rows are bound.
			imageLoader.displayImage(ar.getAvatar(),viewHolder.avatar,options);
			// 点击条目打开美发师主页
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewHolder tempviewHolder = (ViewHolder)view.getTag();
					if(tempviewHolder.data != null){
						Intent intent = new Intent(context,ss_personalhomepage.class);
						intent.putExtra("cuid",tempviewHolder.data.getUid().toString());
						context.startActivity(intent);
					}
				}
			});
			return convertView;
		}
		class ViewHolder {
			TextView real_name;
			TextView store_name;
			TextView intro;
			TextView order_count;
			TextView distance;
			TextView create_date;
			RelativeLayout attentionlayout;
			ss_GridView gv;
			Ss_HairStoreData data;
			ImageView avatar;
			TextView attentiontxt;
			TextView attention;


		}

	}

	// 适配器
	class HairsPager extends PagerAdapter {
		private Context context = ss_hairdresser.this;

		public HairsPager() {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return mHeads.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mHeads.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the tab title to the list type sent as classId: 好评优先 gives "1", 离我最近 gives "2",
			// and any other title gives "0". The district head therefore maps to "0" whatever name
			// the picker or the location callback puts there.
			String head=mHeads.get(position);
			String type;
			if(head.equals("好评优先")) {
				type = "1";
			}
			else if(head.equals("离我最近")) {
				type = "2";
			}
			else
			{
				type="0";
			}
			// A new Col does not request data. The first load comes from refresh() when the page
			// is rebuilt after a notifyDataSetChanged, or from the user pulling the list. An
			// existing Col reloads from page 1, so new district or location filters take effect.
			Col col = cols.get(position);
			if (col == null) {
				col = new Col(type, type);
				cols.put(position, col);
			} else {
				col.refresh();
				System.out.println("yrh:存在");
			}
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
			// The Col's list view is itself the page object, which isViewFromObject compares by
			// identity.
			container.addView(col.lv, lp);
			return col.lv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			// Only the view is removed. The Col stays in cols and is reused on the next
			// instantiateItem.
			container.removeView((View) object);
		}
		// 数据变化时不复用原来的view
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-create all
			// pages, which calls refresh() on each existing Col.
			return POSITION_NONE;
		}
	}

	private List<String> mHeads = new ArrayList<String>();
	/**
	 * Created on the main thread during activity construction, so list updates and toasts run
	 * there. Each message carries the Col or button it concerns in msg.obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case WHAT_APPEND_ARTICLE_OK:
					Col col0 = (Col) msg.obj;
					// On page 1 the old rows are cleared before merging, so a refresh replaces the
					// list.
					if(col0.nextPage == 1){
						col0.listHairs.clear();
						col0.adpArticles.notifyDataSetChanged();
					}
					// A null page is treated as empty.
					if(col0.tmpHairs== null){
						col0.tmpHairs = new ArrayList<Ss_HairStoreData>();
					}
					Log.e("info","测试>>页数:"+col0.nextPage+"条数:"+col0.tmpHairs.size());
					// An empty page after the first shows the all-loaded toast and leaves nextPage
					// unchanged. An empty first page sets the empty text. Any other page is
					// appended and nextPage advances. For example, a page of 10 rows at nextPage 1
					// fills the list and sets nextPage to 2, and a later empty reply keeps it at
					// 2.
					if(col0.tmpHairs != null && col0.tmpHairs.size() == 0 && col0.nextPage > 1){//已经全部加载
						UIHelper.showToast("已全部加载!");
					}else{
						if(col0.tmpHairs != null && col0.tmpHairs.size() == 0 && col0.nextPage == 1){//无数据
							col0.lv.setEmptyText("无数据~");
						}else{
							col0.listHairs.addAll(col0.tmpHairs);
							col0.adpArticles.notifyDataSetChanged();
							if(col0.nextPage == 1)
								col0.lv.getRefreshableView().setSelection(0);
							col0.nextPage += 1;
						}
					}
					// The pull indicator is ended on every path.
					col0.lv.onRefreshComplete();
					break;
				// On failure the rows already shown stay, and nextPage is unchanged, so the next
				// pull retries the same page.
				case WHAT_APPEND_ARTICLE_FAIL:
					Col col01 = (Col) msg.obj;
					col01.tmpHairs = null;
					col01.lv.setEmptyText("无数据~");
					col01.lv.onRefreshComplete();
					break;

				// Messages 5 and 6 are the success and failure replies to attention(); both show
				// the server's message and re-enable the button that was pressed (msg.obj).
				case 5:
					UIHelper.showToast(msg.getData().getString("msg")+"！");
					((View) msg.obj).setEnabled(true);
					break;

				case 6:
					UIHelper.showToast(msg.getData().getString("msg")+"！");
					((View) msg.obj).setEnabled(true);
					break;
				// Reply to test(). It works like the OK case, but nextPage is never advanced, and
				// tmpHairs is the list test() created. Code 101 has no case and only reaches the
				// dismissal below.
				case 100:
					Col col = (Col) msg.obj;
					if(col.nextPage == 1){
						col.listHairs.clear();
						col.adpArticles.notifyDataSetChanged();
					}
					if(col.tmpHairs.size()==0){

						UIHelper.showToast("已全部加载!");
					}
					else{
						col.listHairs.addAll(col.tmpHairs);
						col.adpArticles.notifyDataSetChanged();
						if(col.nextPage == 1)
							col.lv.getRefreshableView().setSelection(0);
					}
					col.lv.onRefreshComplete();
					break;
			}
			// Dismisses the dialog append() showed, once any reply has been handled.
			UIHelper.dismissProDialog();
		}
	};
	/**
	 * Shows a row's hair images as square thumbnails, and opens a picture viewer when one is
	 * tapped.
	 */
	private class GridAdapter extends BaseAdapter {

		private List<Ss_HairData> pathList;

		public GridAdapter(List<Ss_HairData> listUrls) {
			this.pathList = listUrls;
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Ss_HairData getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setPathList(List<Ss_HairData> pathList) {
			this.pathList = pathList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg,null);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.ss_h_img);
				viewHolder.hair_img=imageView;
				// Each thumbnail is mColumnWidth pixels on both sides, which is 80 dp after
				// onCreate.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth, mColumnWidth);
				imageView.setLayoutParams(params);

				// The image and tag are bound when the cell is first inflated, and again for the
				// new item when it is recycled.
				Ss_HairData hd=pathList.get(position);
				imageLoader.displayImage(hd.getHair_Img(),imageView,options);
				// The tag keeps the URL, so the click handler opens the image of the item
				// currently bound to this cell.
				imageView.setTag(hd.getHair_Img());
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				imageLoader.displayImage(pathList.get(position).getHair_Img(), viewHolder.hair_img, options);
				viewHolder.hair_img.setTag(pathList.get(position).getHair_Img());
			}
			viewHolder.hair_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The viewer is started by class name and receives the image URL under
					// "imgUrl".
					Intent intent = new Intent();
					intent.setClassName(getApplicationContext(),
							"com.quasavan.shop.views.common.PictureShow");
					Bundle b = new Bundle();
					String url=view.getTag().toString();
					b.putString("imgUrl",url);
					intent.putExtras(b);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView hair_img;
		}
	}
	//----------------------------------以下是加载图片--------------------------//
	private ImageLoader imageLoader = null;

	/**
	 * Must run before any row binds, since the adapters use imageLoader and options. default_img
	 * is shown while loading and for empty URIs, and images are cached in memory and on disk.
	 */
	private void initLoadImage(){
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.cacheInMemory().cacheOnDisc().build();
	}
	private DisplayImageOptions options;

	/**
	 * Handles location results. Every result code takes the default branch. With an address, it
	 * adopts the city and coordinates and resets the filter to all districts. Without one, it
	 * keeps the previous values. Both paths stop the client, refresh the title and first tab, and
	 * rebuild the pages so each list reloads.
	 */
	public class SubmitorderLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location){
			int retCode = location.getLocType();
            switch (retCode){
                default:
                    Log.e("info","city = " + location.getCity());
                    if(location.getAddrStr() != null){
                        city=location.getCity();
                        String province=location.getProvince();
                        district_id = "0";
                        district = "全部";
                        lng = String.valueOf(location.getLongitude());
                        lat = String.valueOf(location.getLatitude());
                        isFirst = false;
                        isLoaction = true;
                        // Stopping here ends the periodic updates requested by the 10000 ms scan
                        // span in InitLocation.
                        mLocationClient.stop();
                        showRightButton2(-1, city, ss_hairdresser.this);
                        mHeads.set(0, district);
                        indicator.notifyDataSetChanged();
                        indicator.setVisibility(View.VISIBLE);
                        // The rebuild calls refresh() on every existing Col with the new
                        // coordinates.
                        mHairsPager.notifyDataSetChanged();
                    }else{
                        isFirst = false;
                        mLocationClient.stop();
                        showRightButton2(-1, city, ss_hairdresser.this);
                        mHeads.set(0, district);
                        indicator.notifyDataSetChanged();
                        indicator.setVisibility(View.VISIBLE);
                        mHairsPager.notifyDataSetChanged();
                    }
                    break;
            }

		}
		public void onReceivePoi(BDLocation poiLocation){
		}
	}

	private LocationClient mLocationClient;
	private SubmitorderLocationListener mMyLocationListener;

	private void InitLocation(){
		// Uses the application context and registers the listener before the options are set.
		// onCreate calls start() after this method returns.
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new SubmitorderLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		// Requests bd09ll coordinates with full address details, so the listener can read
		// getAddrStr and getCity.
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		option.setAddrType("all");
		option.setPoiExtraInfo(true);
		option.setProdName("通过GPS定位我当前的位置");
		option.disableCache(true);
		option.setPoiNumber(3);
		option.setPriority(1);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 接受返回数据
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored. Request code 100 from the sign-in screen has no case.
		if (data == null )
			return;
		switch (requestCode) {
			case 1:
				// pccdata's second-to-last entry becomes both the district and the city, and its
				// last entry becomes the first tab's title. For example, ["A","B","C"] gives
				// district "B" and tab "C". A list with fewer than two entries throws
				// IndexOutOfBoundsException.
				district_id = data.getStringExtra("district_id");
				ArrayList<String> strs = data.getStringArrayListExtra("pccdata");
				district=strs.get(strs.size()-2);
				city=district;
				showRightButton2(-1,district, this);
				mHeads.set(0,strs.get(strs.size()-1));
				indicator.notifyDataSetChanged();
				// Rebuilding the pages reloads every tab from page 1 with the new district_id.
				mHairsPager.notifyDataSetChanged();
				break;

		}
	}

	Boolean isLoaction=false;
	/**
	 * Filled by test() when it looks up a district id from the local area table.
	 */
	List<Ss_AreaItems> mCitys=new ArrayList<Ss_AreaItems>();
	String uid="0";
	String cuid="0";

	RelativeLayout mAttention=null;

	void attention(){
		// The request and its reply keep the user and the button of this tap, not of a later one.
		final String favUid = cuid;
		final RelativeLayout button = mAttention;
		new Thread(){
			public void run(){
				// Sends the follow change with the current uid. The reply, message 5 or 6, carries
				// the pressed button and the server's text.
				ShowService.Result rst = ShowServiceImpl.getThis().setFavUser(uid,favUid);
				if (ShowService.checkAvailable(rst)) {
					Message msg = handler.obtainMessage(5,button);
					msg.getData().putString("msg", rst.msg);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(6,button);
					msg.getData().putString("msg", rst.msg);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	boolean isFirst=true;
	/**
	 * Null until the first append() loads it. OpenWheel sends it to the picker.
	 */
	List<Ss_DistrictBean> mCityDatas=null;
}
