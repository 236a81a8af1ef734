/*
 * Shows the signed-in user's orders in five tabbed, pull-to-refresh lists and lets the user
 * confirm an order or open its details or review page. The ViewPager adapter builds one Col per
 * tab the first time that tab is shown. It maps the tab title to a status filter and caches the
 * Col in the cols map by position. Each Col fetches pages of orders on a background thread, parks
 * them in tmpOrders and posts a message. The shared handler then merges them into the list on the
 * main thread and advances the page counter. OrderDetailItemAdapter draws each order with its line
 * items and sends the confirm request, whose outcome also arrives through the handler.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.views.MainActivity;
import com.viewpagerindicator.TabPageIndicator;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ss_myorder extends BaseActivity implements
		View.OnLongClickListener {
	
	/**
	 * Message codes for the handler; the confirm request uses the bare values 4 and 5 for success
	 * and failure instead.
	 */
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	/*标签标题*/
	private List<String>mHeads = new ArrayList<String>();
	/*底部*/
	RelativeLayout footLayout = null;
	/*下拉刷新类*/
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();
	/*标签指示器*/
	TabPageIndicator indicator = null;
	/*订单分页控件*/
	ViewPager vp = null;
	/*订单分页适配器*/
	OrdersPager mOrdersPager = null;
	/*布局参数*/
	private int mColumnWidth = 60;
	/*图片容器*/
	private ImageLoader imageLoader;
	/*图片参数*/
	private DisplayImageOptions options;

	/*用户id*/
	String uid = "0";
	/*订单类型*/
	String order_type = "-1";
	/*点击选中的订单*/
	String oid = "";
	/*是否有回退按钮*/
	String showback = "0";
	boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int double_back = 0;
		// A double click on the layout scrolls the list of every tab built so far back to its
		// first row; tabs not yet created have no entry in cols and are skipped.
		setContentView(R.layout.ss_myorder, double_back,
				new OnDoubleClickListener() {
					public void OnSingleClick(View v) {
					}
					public void OnDoubleClick(View v) {
						Iterator iter = cols.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							Integer key = (Integer) entry.getKey();
							Col val = (Col) entry.getValue();
							if (val != null) {
								val.lv.getRefreshableView().setSelection(0);
							}
						}
					}
				});
		setRichTitle(R.layout.ss_topbartitle,
				"我的订单", "MY ORDER");
		// The uid captured here is compared in onResume to detect that a different user has signed
		// in.
		uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		mColumnWidth = OtherUtils.dip2px(this, 80);
		// A null result means the activity was started without the "myorder" extra, which onResume
		// turns into a hidden back button.
		showback = this.getIntent().getStringExtra("myorder");
		// The order of these titles fixes the tab positions, and instantiateItem matches each
		// exact title string to a status filter, so a title changed only here falls back to the
		// filter "-1".
		mHeads.add("全部");
		mHeads.add("待付款");
		mHeads.add("待发货");
		mHeads.add("待收货");
		mHeads.add("待评价");
		vp = (ViewPager) this.findViewById(R.id.ss_h_pager);
		vp.setOffscreenPageLimit(0);
		/*标签指示器*/
		indicator = (TabPageIndicator) this.findViewById(R.id.ss_h_indicator);
		
		// The adapter is set on the pager before the indicator is bound, because the indicator
		// reads its tab titles from that adapter.
		mOrdersPager = new OrdersPager();
		vp.setAdapter(mOrdersPager);
		indicator.setViewPager(vp);

		initLoadImage();
		
	}
	/*初始化图片容器*/
	private void initLoadImage() {
		// Obtains the loader and initialises it with the default configuration; the options show
		// the default image while loading and for empty URLs, and cache images in memory and on
		// disk.
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
	}

	/*重新加载*/
	protected void onResume()
	{
		super.onResume();
		if(showback != null)
		{
			showBackButton(true);
		}
		else
		{
			showBackButton(false);
		}
		if(MainActivity.instance != null)
		{
			MainActivity.instance.getNewDataCount();
		}

		// If another user has signed in, every cached tab is dropped; because getItemPosition
		// returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild its pages, creating
		// fresh Col objects that fetch with the new uid.
		String tempuid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		if(!tempuid.equals(uid))
		{
			cols.clear();
			uid = tempuid;

			mOrdersPager.notifyDataSetChanged();
			vp.setCurrentItem(0);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean onLongClick(View arg0) {
		return false;
	}

	/*适配器*/
	class OrdersPager extends PagerAdapter {
		private Context context = ss_myorder.this;
		public OrdersPager() {
		}
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		public int getCount() {
			return mHeads.size();
		}
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}
		/**
		 * Returning POSITION_NONE for every page tells the pager to treat all pages as gone
		 * whenever the data set changes, which is what lets onResume replace the cached columns.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		public CharSequence getPageTitle(int position) {
			return mHeads.get(position);
		}
		/**
		 * Reuses the cached Col for this position when one exists, so its list and loaded pages
		 * survive destroyItem removing the view; only a page shown for the first time starts a
		 * network load.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			String diyCls = mHeads.get(position);
			Col col = cols.get(position);
			if (col == null) {
				// Example: position 1 holds "待付款", so id becomes "0" and the Col queries that
				// status; an unrecognised title keeps "-1", the same filter as the first tab.
				String id = "-1";
				if(diyCls.equals("全部"))
				{
					id = "-1" ;
				}
				if(diyCls.equals("待付款"))
				{
					id = "0" ;
				}
				if(diyCls.equals("待发货"))
				{
					id = "1";
				}
				if(diyCls.equals("待收货"))
				{
					id = "2";
				}
				if(diyCls.equals("待评价"))
				{
					id = "3";
				}
				// The id is passed as both class id and title; only mclassId is sent with the
				// request.
				col = new Col(id,id);
				col.refresh();
				cols.put(position, col);
			}
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The list view itself is the page object, which isViewFromObject matches by identity.
			container.addView(col.lv, lp);
			return col.lv;
		}
	}
	
	/*下拉刷新*/
	private class Col implements OnInnerClickListener {
		PullToRefreshListView lv;
		OrderDetailItemAdapter adpArticles;
		String mclassId;
		String mcolTitle;
		boolean isInitialized = false;
		/**
		 * The adapter holds this same list instance, so it is changed only by the handler on the
		 * main thread, each time followed by notifyDataSetChanged.
		 */
		List<Ss_OrderDetailInfo> listOrders = new ArrayList<Ss_OrderDetailInfo>();
		/**
		 * Written by the worker thread and read by the handler for this column; set to null when a
		 * request fails.
		 */
		List<Ss_OrderDetailInfo> tmpOrders;
		/**
		 * Page number the next append requests; starts at 1 and advances only after a non-empty
		 * page arrives.
		 */
		int nextPage = 1;
		
		public Col(String classId, String colTitle) {
			mclassId = classId;
			mcolTitle = colTitle;
			lv = (PullToRefreshListView) getLayoutInflater().inflate(
					R.layout.ss_common_list, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
			lv.getRefreshableView().setDividerHeight(20);
			
			lv.setOnRefreshListener(refreshListener2);
			adpArticles = new OrderDetailItemAdapter(ss_myorder.this,
					listOrders, this);
			lv.setAdapter(adpArticles);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view,
						int location, long id) {
					Ss_OrderDetailInfo ar = (Ss_OrderDetailInfo) parent
							.getAdapter().getItem(location);
					// Orders of type "1" open the shopping-order details screen and every other
					// type opens the project-order details screen; both receive only the order id.
					if(ar.getOrder_type().equals("1"))
					{
						Intent intent = new Intent(ss_myorder.this,ss_shopping_orderdetails.class);
						intent.putExtra("oid", ar.getOid());
						startActivity(intent);
					}else
					{
						Intent intent = new Intent(ss_myorder.this,ss_project_orderdetails.class);
						intent.putExtra("oid", ar.getOid());
						startActivity(intent);
					}

					
				}
			});
			
		}
		/**
		 * Pulling down reloads from page 1; pulling up requests the page after the last one
		 * loaded.
		 */
		private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				append();
			}
		};
		
		/**
		 * Resetting the counter makes the handler clear the old rows when the first page comes
		 * back.
		 */
		void refresh() {
			nextPage = 1;
			append();
		}
		
		void append() {
			// The progress dialog stays up for the whole request; the worker dismisses it whether
			// the request succeeds or fails.
			UIHelper.showProDialog(ss_myorder.this, "");
			new Thread() {
				public void run() {
					// A new list per request, so the handler sees only this request's results.
					tmpOrders = new ArrayList<Ss_OrderDetailInfo>();
					System.out.println("dbg"+mclassId);
					ShowService.Result rst = ShowServiceImpl.getThis().getOrderList(
							tmpOrders, uid, mclassId, String.valueOf(nextPage));

					UIHelper.dismissProDialog();
					// Col.this travels as msg.obj so the single shared handler knows which tab to
					// update.
					if (ShowService.checkAvailable(rst)) {
						Message msg = handler.obtainMessage(
								WHAT_APPEND_ARTICLE_OK, Col.this);
						handler.sendMessage(msg);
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
			UIHelper.showToast("tes");
		}
	}
	/*异步处理*/
	private Handler handler = new Handler() {
		// Created in a field initializer of the activity, so it is bound to the main thread's
		// looper and all list changes below happen there.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case WHAT_APPEND_ARTICLE_OK: {
					Col col = (Col) msg.obj;
					// Example: the first load returns 10 orders, the list is cleared and refilled
					// with 10, scrolled to the top, and nextPage becomes 2; a pull-up then asks
					// for page 2, and if it returns nothing the all-loaded toast shows and
					// nextPage stays 2, so a later pull-up asks for page 2 again. An empty first
					// page still clears old rows.
					if (col.nextPage == 1) col.listOrders.clear();
					if (col.tmpOrders.size() == 0) {
						col.adpArticles.notifyDataSetChanged();
						UIHelper.showToast("已全部加载!");
					} else {
						col.listOrders.addAll(col.tmpOrders);
						col.adpArticles.notifyDataSetChanged();
						if (col.nextPage == 1) col.lv.getRefreshableView()
								.setSelection(0);
						col.nextPage++;
					}
					// Ends the pull indicator in both branches so the list can be pulled again.
					col.lv.onRefreshComplete();
				}
					break;
				case WHAT_APPEND_ARTICLE_FAIL: {
					Col col = (Col) msg.obj;
					// A failed request keeps the rows already shown and the page counter, so the
					// next pull asks for the same page.
					col.tmpOrders = null;
					col.lv.onRefreshComplete();
					col.lv.setEmptyText("无数据~");
				}
					break;
				// Results of confirmorder: 4 for a confirmed order, 5 for a failed request.
				case 4:
				{
					UIHelper.showToast("订单确认完成!");
				}
				break;
				case 5:
				{
					UIHelper.showToast("订单确认失败!");
				}
				break;
			}
		}
	};

	/**
	 * Draws one tab's orders; its list is the Col's listOrders instance, so rows follow the
	 * handler's changes after each notify.
	 */
	public class OrderDetailItemAdapter extends BaseAdapter {
		private Context context;
		/*监听*/
		private OnInnerClickListener innerClickListener;
		/*订单列表*/
		private List<Ss_OrderDetailInfo> listHairs;
		private GridAdapter mGridAdapter;
		
		public OrderDetailItemAdapter(
								      Context context, 
		                             List<Ss_OrderDetailInfo> listHairs, 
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			class ViewHolder {
				TextView order_no;
				TextView amount;
				TextView paycount;
				TextView confirm_order;
				TextView order_evl;
				TextView showflow;
				TextView num;
				TextView send_charge;
				LinearLayout list;
				LinearLayout layoutcontent;
			}
			final ViewHolder holder;
			final View.OnClickListener localOnClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (OrderDetailItemAdapter.this.innerClickListener != null)
						OrderDetailItemAdapter.this.innerClickListener.onInnerClick(v,
								position);
				}
			};
			Ss_OrderDetailInfo info = listHairs.get(position);
			// A null entry in the list yields a null row view.
			if(info == null)
			{
				convertView = null;
			}
			else
			{
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.ss_myorderitem, null);

					holder.num = (TextView) convertView
							.findViewById(R.id.ss_myorder_num);
					holder.list = (LinearLayout) convertView
							.findViewById(R.id.ss_myorder_list);
					holder.order_no = (TextView) convertView
							.findViewById(R.id.ss_myorder_order_no);
					holder.amount = (TextView) convertView
							.findViewById(R.id.ss_myorder_amount);
					holder.paycount = (TextView) convertView
							.findViewById(R.id.ss_myorder_paycount);
					holder.send_charge = (TextView) convertView.findViewById(R.id.ss_myorder_send_charge);
					holder.confirm_order = (TextView) convertView.findViewById(R.id.ss_myorder_confirm_order);
					holder.order_evl = (TextView) convertView.findViewById(R.id.ss_myorder_evl);
					holder.showflow = (TextView) convertView.findViewById(R.id.ss_myorder_showflow);
					holder.layoutcontent = (LinearLayout) convertView.findViewById(R.id.ss_myorder_layout);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The order is stored as the tag of both buttons so their click handlers act on
				// the order of the row currently bound, not the one the recycled view was first
				// built for.
				holder.order_evl.setTag(info);
				holder.confirm_order.setTag(info);
				// Status "2" shows the confirm button, status "3" the review button, and any other
				// status hides both and shows the status text.
				if(info.getStatus().equals("2"))
				{
					holder.confirm_order.setVisibility(View.VISIBLE);
					holder.order_evl.setVisibility(View.GONE);
					holder.layoutcontent.setVisibility(View.VISIBLE);
				}else if(info.getStatus().equals("3"))
				{
					holder.confirm_order.setVisibility(View.GONE);
					holder.order_evl.setVisibility(View.VISIBLE);
					holder.layoutcontent.setVisibility(View.VISIBLE);
				}else
				{
					holder.confirm_order.setVisibility(View.GONE);
					holder.order_evl.setVisibility(View.GONE);
					holder.showflow.setVisibility(View.VISIBLE);
					holder.layoutcontent.setVisibility(View.VISIBLE);
				}

				// Type "0" uses service wording and service status names, other types the shop
				// wording and names; the status must be a decimal integer string or parseInt
				// throws.
				if(info.getOrder_type().equals("0"))
				{
					holder.confirm_order.setText("确认服务");
					holder.showflow.setText(SS_StoredData.getOrderStutas(Integer.parseInt(info.getStatus())));
				}else
				{
					holder.confirm_order.setText("确认收货");
					holder.showflow.setText(SS_StoredData.getShopOrderStutas(Integer.parseInt(info.getStatus())));
				}
					
				holder.paycount.setVisibility(View.GONE);
				
				holder.confirm_order.setTag(info);
				// Sets the order to status "3" locally, which swaps the confirm button for the
				// review button before the server replies; the order id reaches confirmorder
				// through the activity field oid, and a failed request only shows a toast.
				holder.confirm_order.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
					Ss_OrderDetailInfo temp = (Ss_OrderDetailInfo)v.getTag();
					temp.setStatus("3");
					if(temp.getStatus().equals("2"))
					{
						holder.confirm_order.setVisibility(View.VISIBLE);
					holder.order_evl.setVisibility(View.GONE);
				}
					if(temp.getStatus().equals("3"))
					{
						holder.confirm_order.setVisibility(View.GONE);
						holder.order_evl.setVisibility(View.VISIBLE);
			}
					oid = temp.getOid();
					confirmorder();
				}
				});
				try
				{
					// Serialises the tagged order to JSON with fastjson and passes it as
					// "orderinfo" to the review screen; any exception is printed, not thrown.
					holder.order_evl.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							try {
								Ss_OrderDetailInfo info = (Ss_OrderDetailInfo)v.getTag();
								Intent intent = new Intent(ss_myorder.this,ss_project_detail_comment.class);
								String data = JSON.toJSON(info).toString();
								intent.putExtra("orderinfo",data);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}catch(Exception e)
				{
					e.printStackTrace();
				}

				// The item strip is rebuilt every time the row is bound, since the view may be
				// recycled from another order.
				AddList(holder.list, info.getItems());
				holder.num.setText("共" + info.getNum() + "件商品");
				holder.order_no.setText(info.getOrder_no()); 
				holder.amount.setText("合计:￥" + info.getAmount());
				holder.send_charge.setText("(含运费￥"+info.getSend_charge()+")");
				// The shipping fee is shown only for orders whose type is not "0".
				if(info.getOrder_type().equals("0"))
				{
					holder.send_charge.setVisibility(View.GONE);
				}
				else
				{
					holder.send_charge.setVisibility(View.VISIBLE);
				}
					
					
			}
			return convertView;
		}
		
		/*添加订单详细子项*/
		private void AddList(final LinearLayout content,List<Ss_ItemsCart> itemDetails)
		{

			// Clears item views left from a recycled row; a null item list leaves the strip empty.
			content.removeAllViews();
			if(itemDetails != null)
			{
				LayoutInflater layoutInflater = LayoutInflater.from(ss_myorder.this);
				int ww = Util.dip2px(ss_myorder.this, 60);
				int count = itemDetails.size();
				for(Ss_ItemsCart item:itemDetails)
				{
					View iview = layoutInflater.inflate(R.layout.ss_project_orderdetailsitem, null);
					TextView item_title = (TextView)iview.findViewById(R.id.ss_p_o_i_item_title);
					TextView price =(TextView)iview.findViewById(R.id.ss_p_o_i_price);
					TextView num = (TextView)iview.findViewById(R.id.ss_p_o_i_num);

					item_title.setText(item.getItem_title());
					price.setText("￥"+item.getRel_price());
					num.setText("x "+item.getNum());
					num.setVisibility(View.VISIBLE);
					
					ImageView item_img = (ImageView)iview.findViewById(R.id.ss_p_o_i_item_img);
					
					imageLoader.displayImage(item.getItem_img(), 
							 item_img, 
							 options);
					
					LinearLayout ayout = (LinearLayout)iview.findViewById(R.id.ss_p_o_i_item_layout);
					// Example: an order with 3 items becomes three image-only tiles 60dp high with
					// title, price and quantity hidden, while a single item fills the width and
					// keeps its text.
					if(count > 1)
					{
						ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ww);
						iview.setLayoutParams(p1);
						ayout.setVisibility(View.GONE);
						item_title.setVisibility(View.GONE);
						price.setVisibility(View.GONE);
						num.setVisibility(View.GONE);
					}
					else
					{
						ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ww);
						iview.setLayoutParams(p1);
					}
					content.addView(iview);
				}
						
			}
		}

		/*确认订单*/
		void confirmorder() {
			// Sends the confirmation for the current oid on a worker thread and reports back
			// through the handler with 4 or 5; the adapter passed as msg.obj is not read there.
			try
			{
				UIHelper.showProDialog(ss_myorder.this, "确认订单...");
				new Thread() {
					public void run() {
						ShowService.Result rst = ShowServiceImpl.getThis().setConfirmOrder(oid);

						UIHelper.dismissProDialog();
						if (ShowService.checkAvailable(rst)) {
							Message msg = handler.obtainMessage(
									4, OrderDetailItemAdapter.this);
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(
									5, OrderDetailItemAdapter.this);
							handler.sendMessage(msg);
						}
					}
				}.start();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}


		/**
		 * Grid of hair images, each a square of mColumnWidth pixels (80dp, set in onCreate);
		 * tapping one opens the picture viewer, named by class string, with that image's URL.
		 */
		private class GridAdapter extends BaseAdapter
		{
			private List<Ss_HairData>pathList;
			class ViewHolder{
				ImageView hair_img;
			}
			 public GridAdapter(List<Ss_HairData>listUrls)
			 {
			  pathList=listUrls;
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
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView;
		        if (convertView == null) {
		        	convertView = getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg, null);
					imageView = (ImageView)convertView.findViewById(R.id.ss_h_img);
					// The ImageView is the row's tag, and its own tag holds the image URL that the
					// click handler reads.
					convertView.setTag(imageView);
					/*设置长宽*/
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth, mColumnWidth);
					imageView.setLayoutParams(params);
					
					Ss_HairData hd = pathList.get(position);
					imageLoader.displayImage(hd.getHair_Img(), 
							 				imageView, 
							 				options);
					imageView.setTag(hd.getHair_Img());
				}else {
					imageView = (ImageView) convertView.getTag();
					// A recycled view gets the image and URL of the new position, so the click
					// opens the picture now shown.
					imageLoader.displayImage(pathList.get(position).getHair_Img(), imageView, options);
					imageView.setTag(pathList.get(position).getHair_Img());
				}
		        imageView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							 /* 指定intent要启动的类 */
							intent.setClassName(getApplicationContext(), "com.quasavan.shop.views.common.PictureShow");
							Bundle b = new Bundle();
							b.putString("imgUrl", v.getTag().toString());
							intent.putExtras(b); 						 
							startActivity(intent);
						}
			        	
			        });
		        return convertView;
		}

		}
		
	}
}
