/*
 * Activity for browsing shop categories, with a column of category buttons on the left and a
 * pull-to-refresh list for the chosen category on the right. On create, a worker thread fetches
 * the top-level categories along with the first category's subcategories and items. It then posts
 * a message to the handler, which builds the buttons on the UI thread and fills the first
 * category's list. Each category owns a Col that keeps its list view, adapter, rows and next page
 * number, so switching back to a category shows rows already loaded. Col workers report through
 * the handler with message 4 on success and 5 on failure.
 */
package com.quasavan.shop.ss_views;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.ShowService.Result;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_CateData;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_bean.Ss_SubCateData;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ss_shopping_classification  extends BaseActivity implements android.view.View.OnClickListener {
	private FragmentManager fm;
	CatesAdapter catesAdapter = null; 
	LinearLayout mLeftTools = null;
	LinearLayout mContent = null;
	ss_GridView project_gv = null;
	/**
	 * Filled by getShopCate in InitData; mSubcatesBeans and mItems are filled by the same call and
	 * hold the first category's subcategories and page-one items.
	 */
	List<Ss_CateData> mCateBeans =new ArrayList<Ss_CateData>();
	List<Ss_SubCateData> mSubcatesBeans = new ArrayList<Ss_SubCateData>();
	List<Ss_ItemsData> mItems = new ArrayList<Ss_ItemsData>();
	/**
	 * Maps a category id to its Col. Entries are created once per id in InitTools and then reused,
	 * so rows and the page counter survive switching between categories.
	 */
	HashMap<Integer,Col> mFragments =  new HashMap<Integer,Col>();
	TabHost tabHost = null;
	/**
	 * Load flag per category id: 0 means page one has not been fetched yet, 1 means it has.
	 * addContent sets 1 for the first category because its data arrives with the initial fetch.
	 */
	HashMap<Integer,Integer> mFirsts = new HashMap<Integer,Integer>();
	/**
	 * Buttons in the order they were added; the click handler walks this list to move the
	 * selection highlight.
	 */
	List<TextView> mTextViews = new ArrayList<TextView>();
	private DisplayImageOptions options;    
    private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_shopping_classification, 0);
		setRichTitle(R.layout.ss_topbartitle, "全部分类", "CLASSIFICATION");
		mLeftTools = (LinearLayout) findViewById(R.id.ss_shopping_class_tools);
		mContent = (LinearLayout)findViewById(R.id.ss_shopping_content);
		initLoadImage();
		InitData();
	}
	/**
	 * Builds one TextView button per category in mCateBeans, each 50dp tall and full width, and
	 * creates a Col and load flag for any category id not seen before.
	 */
	private void InitTools()
	{
		mLeftTools.removeAllViews();
		int i =0;
		int height = Util.dip2px(this, 50);
		int top = Util.dip2px(this, 1);
		for(Ss_CateData item:mCateBeans)
		{
			
			TextView tv = new TextView(this);
			// The first button starts with the selected background and the rest with the
			// unselected one. Later buttons get a negative top margin of 1dp so neighbouring
			// borders overlap; at density 2 that is a margin of -2 px.
			if(i == 0)
			{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height);
			lp.gravity = Gravity.CENTER;
			tv.setTextColor(Color.parseColor("#000000"));
			tv.setBackground(getResources().getDrawable(R.drawable.ss_shopping_classification_leftselected));
			tv.setGravity(Gravity.CENTER);
			
			tv.setLayoutParams(lp);
			}
			else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height);
				lp.gravity = Gravity.CENTER;
				lp.topMargin = -top;
				tv.setTextColor(Color.parseColor("#000000"));
				tv.setBackground(getResources().getDrawable(R.drawable.ss_shopping_classification_leftselect));
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.CENTER);
				
			}
			tv.setTag(item);
			tv.setText(item.getCate_Name());
			// A Col is created only when the id is absent, so rerunning this keeps existing lists
			// and flags instead of resetting them.
			if(mFragments.get(item.getCate_Id()) == null)
			{
				Col  col = new Col(item.getCate_Id().toString(),item.getCate_Name());
				mFragments.put(item.getCate_Id(), col );
				mFirsts.put(item.getCate_Id(), 0);
			}
			tv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					// Compares each button's category id with the tapped button's id. The match
					// gets the selected background and its Col's list view replaces whatever
					// mContent held; every other button is reset to unselected.
					for(TextView item:mTextViews){
						TextView temp = (TextView)view;
						Ss_CateData citem = (Ss_CateData)item.getTag();
						Ss_CateData tempitem = (Ss_CateData)temp.getTag();
						if(citem.getCate_Id().equals(tempitem.getCate_Id())){
						item.setBackground(getResources().getDrawable(R.drawable.ss_shopping_classification_leftselected));
						mContent.removeAllViews();
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
						lp.gravity = Gravity.CENTER;
						mFragments.get(citem.getCate_Id()).lv.setLayoutParams(lp);
						mContent.addView(mFragments.get(citem.getCate_Id()).lv);
						// On the first visit refreshfirst shows a progress dialog and loads page
						// one. Setting the flag to 1 makes later taps reuse the cached rows
						// without fetching again.
						if(mFirsts.get(citem.getCate_Id()) == 0){
							mFragments.get(citem.getCate_Id()).refreshfirst();
							mFirsts.put(citem.getCate_Id(), 1);
						}
						}else{
						item.setBackground(getResources().getDrawable(R.drawable.ss_shopping_classification_leftselect));
						}
					}
				}
			});
			i++;
			mTextViews.add(tv);
			mLeftTools.addView(tv);
		}
	}
	/**
	 * Sets up the loader and display options shared by both adapters: default_img is shown while
	 * an image loads and when the URI is empty, and images are cached in memory and on disk.
	 */
	private void initLoadImage() {
		 imageLoader = ImageLoader.getThis(993399);
	        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
	        imageLoader.init(config);

	        // DisplayImageOptions是用于设置图片显示的类
	        options = new DisplayImageOptions.Builder()
	                .showStubImage(R.drawable.default_img)
	                .showImageForEmptyUri(R.drawable.default_img)
	                .cacheInMemory()
	                .cacheOnDisc().build();

		
	}
	/**
	 * Seeds the first category's Col with the data from the initial fetch. The whole subcategory
	 * list goes in as a single element, which HairItemAdapter renders as a grid, and the items
	 * follow it. nextPage is set to 2 because page one is already in hand.
	 */
	private void addContent(Ss_CateData cate){
		mContent.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		lp.gravity = Gravity.CENTER;
		Col c = mFragments.get(cate.getCate_Id());
		c.nextPage = 2;
		c.listHairs.add(mSubcatesBeans);
		c.listHairs.addAll(mItems);
		c.lv.setLayoutParams(lp);
		// Marks the category as loaded so that tapping its button later does not call refreshfirst
		// again.
		mFirsts.put(cate.getCate_Id(), 1);
		mContent.addView(c.lv);
	}
	private void replace(Fragment fragment) 
	{
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.ss_shopping_content, fragment);
		beginTransaction.commit();
	}

	
	/**
	 * Shows a progress dialog, then fetches categories on a worker thread. The result is posted to
	 * the handler as what 1 on success or 2 on failure, because the views may only be built on the
	 * UI thread.
	 */
	void InitData() 
	{

		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				// Clearing first stops a repeated call from appending a second copy of every
				// category.
				mCateBeans.clear();
				Result rst = ShowServiceImpl.getThis().getShopCate(
						mCateBeans,mSubcatesBeans,mItems);

				UIHelper.dismissProDialog();

				Message msg = new Message();
				// ShowService.checkAvailable decides whether the result counts as success; only on
				// success does the handler build the buttons.
				if (ShowService.checkAvailable(rst)) {
					msg.what = 1;

					handler.sendMessage(msg);

				} else {
					msg.what=2;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	   /**
	    * Created during activity construction, so it is bound to the main thread's Looper and its
	    * switch runs where views can be touched.
	    */
	   private Handler handler = new Handler()
	    {

	        @Override
	        public void dispatchMessage(Message msg)
	        {
	            super.dispatchMessage(msg);
	            Col  col = null;
	            switch (msg.what)
	            {
	                case 1:
	                    InitTools();
	                    // With an empty category list no Col exists to show, so the content area
	                    // is left empty.
	                    if(mCateBeans.size() > 0)
	                         addContent(mCateBeans.get(0));
	                	break;

	                case 2:
	                    UIHelper.showToast("加载数据失败!");
	                    
	                    break;

	                case 3:
	                case 4:
	                    // msg.obj is the Col that fetched the page. When nextPage is 1 this was a
	                    // fresh load, so the old rows are dropped first. An empty page means
	                    // nothing more to load and nextPage stays the same. Otherwise rows are
	                    // appended, the view jumps to the top on page one, and the counter
	                    // advances; for example, after addContent sets nextPage to 2, a pull-up
	                    // that returns eight items appends them and sets nextPage to 3.
	                    col = (Col) msg.obj;
	                    if (col.nextPage == 1)
	                        col.listHairs.clear();

	                    if (col.tmpHairs.size() == 0)
	                    {
	                        UIHelper.showToast("已全部加载!");
	                    } else
	                    {
	                        col.listHairs.addAll(col.tmpHairs);
	                        col.adpArticles.notifyDataSetChanged();
	                       if(col.nextPage == 1)
	                        col.lv.getRefreshableView().setSelection(0);
	                        col.nextPage++;
	                    }
	                    // falls through to finish the refresh

	                case 5:
	                   
	                   
	                    // Reached directly on failure or by falling through from 3 and 4. It stops
	                    // the refresh animation and sets the empty-list text; tmpHairs is dropped
	                    // because append creates a new one on each fetch.
	                    col = (Col) msg.obj;
	                    col.tmpHairs = null;
	                    col.lv.onRefreshComplete();
	                    col.lv.setEmptyText("无数据~");
	                    break;

	                    default:
	                    
	                    break;
	            }

	        }
	    };
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showBackButton(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}
	}
	
	/**
	 * Renders a Col's mixed row list, where each element is either an ArrayList of subcategories
	 * shown as a grid or an Ss_ItemsData shown as a product card. Every call inflates a new view
	 * and does not reuse convertView.
	 */
	public class HairItemAdapter extends BaseAdapter
	{

		class ViewHolder
		{

			TextView item_title;
			ImageView item_img;
			TextView selled;
			TextView item_desc;
			TextView item_price;
			TextView market_price;

		}

		private Context context;
		private List<Object> listHairs;
		private OnInnerClickListener innerClickListener;

		public HairItemAdapter(Context c, List<Object> listHairs,
				OnInnerClickListener innerClickListener)
		{
			context = c;
			this.listHairs = listHairs;
			this.innerClickListener = innerClickListener;
		}

		@Override
		public int getCount()
		{
			return listHairs.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listHairs.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			OnClickListener listener = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (HairItemAdapter.this.innerClickListener != null)
					{
						HairItemAdapter.this.innerClickListener.onInnerClick(v,
								position);
					}
				}
			};
			Object obj = listHairs.get(position);
			// The ArrayList element is the subcategory list that addContent or append places at
			// position 0; it gets its own grid and CatesAdapter.
			if(obj instanceof ArrayList)
			{
				System.out.println("yrhArrayList");
				String name = obj.getClass().getName();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ss_shopping_classification_grid, null);
				ss_GridView gv = (ss_GridView)convertView.findViewById(R.id.ss_s_c_gv);  
				ArrayList<Ss_SubCateData> subCates = (ArrayList<Ss_SubCateData>)obj;
				
				CatesAdapter ca = new CatesAdapter(ss_shopping_classification.this.getBaseContext(),subCates);
				gv.setAdapter(ca);
				
			}
			if(obj instanceof Ss_ItemsData)
			{
				String name = obj.getClass().getName();
				Ss_ItemsData ar = (Ss_ItemsData)obj;
				
					try
					{

						// A new holder is filled on each call; it only gathers the child views for
						// the binding block below.
						ViewHolder viewHolder = null;
							viewHolder = new ViewHolder();
							convertView = LayoutInflater.from(context).inflate(
									R.layout.ss_shopping_classification_listitem, null);
							{
							ImageView item_img = (ImageView) convertView.findViewById(R.id.ss_shop_item_img);
							item_img.setScaleType(ScaleType.FIT_XY);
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
							}
							// 设置标签
							convertView.setTag(ar);
							convertView.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View view) {
									Ss_ItemsData  idata = (Ss_ItemsData)view.getTag();
									loadDetail(idata);
									
								}
							});
														
							{
						// The sold count and description are hidden, both prices get a ￥ prefix,
						// and the market price is drawn struck through.
						viewHolder.selled.setVisibility(View.GONE);
						imageLoader.displayImage(ar.getItem_Img(), viewHolder.item_img, options);
						viewHolder.item_title.setText(ar.getItem_Title());
						viewHolder.item_desc.setText(ar.getItem_Desc());
						viewHolder.item_desc.setVisibility(View.GONE);//隐藏文本描述
						viewHolder.item_price.setText("￥"+ar.getItem_Price());
						viewHolder.market_price.setText("￥"+ar.getMarket_Price());
						viewHolder.market_price.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG);
							}
					}
					catch (Exception e)
					{
						// A binding error is only printed; the row returned may be partly filled.
						e.printStackTrace();
					}
				}
			// For an element of any other type the view passed in is returned unchanged.
			return convertView;
		}

	}
	/**
	 * Per-category state: the list view and its adapter over listHairs, the staging list tmpHairs
	 * filled by a worker thread, and the next page number to request.
	 */
	private class Col implements OnInnerClickListener
	{
		List<Object> tmpHairs;
		boolean isInitialized = false;
		String colTitle;
		String classId;
		HairItemAdapter adpArticles;
		PullToRefreshListView lv;
		List<Object> listHairs = new ArrayList<Object>();
		/**
		 * 1-based page passed to getShopSubCate. It is reset to 1 by refresh and refreshfirst and
		 * increased by the handler after a non-empty page.
		 */
		int nextPage = 1;

		public Col(String classId, String colTitle)
		{

			this.classId = classId;
			this.colTitle = colTitle;
			// Inflates a standalone list whose rows are separated by a light divider 20 px tall;
			// pull gestures are routed to refreshListener2.
			lv = (PullToRefreshListView) getLayoutInflater().inflate(
					R.layout.ss_common_list, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
			lv.getRefreshableView().setDividerHeight(20);
			lv.setOnRefreshListener(refreshListener2);
			adpArticles = new HairItemAdapter(ss_shopping_classification.this,
					listHairs, this);
			lv.setAdapter(adpArticles);
		}

		/**
		 * Pull-down reload: notifies the adapter right after clearing so the list empties at once,
		 * then fetches page one.
		 */
		void refresh()
		{
			nextPage = 1;
			listHairs.clear();
			adpArticles.notifyDataSetChanged();
			append();
		}

		/**
		 * First-visit load: shows a progress dialog and skips the immediate notify, since the
		 * handler notifies after the page arrives.
		 */
		void refreshfirst(){
			UIHelper.showProDialog(ss_shopping_classification.this, "");
			nextPage = 1;
			listHairs.clear();
			append();
		}
		
		/**
		 * Fetches page nextPage of this category on a worker thread into tmpHairs, then hands this
		 * Col to the handler as msg.obj.
		 */
		void append()
		{
			new Thread()
			{
				@Override
				public void run()
				{

					tmpHairs = new ArrayList<Object>();
					List<Ss_SubCateData> tmpcatesBeans = new ArrayList<Ss_SubCateData>();
					List<Ss_ItemsData> tmpitemsBeans = new ArrayList<Ss_ItemsData>();
					Result rst = ShowServiceImpl.getThis().getShopSubCate(
							tmpcatesBeans,tmpitemsBeans, classId,String.valueOf(nextPage));
					UIHelper.dismissProDialog();

					if (ShowService.checkAvailable(rst))
					{
						// The subcategory list is added only when listHairs is empty, which is
						// after a clear or on the first load, so the grid appears once at the top.
						if (listHairs.size() == 0)
						{
							tmpHairs.add( tmpcatesBeans);
						}
						tmpHairs.addAll(tmpitemsBeans);
						Message msg = handler.obtainMessage(4, Col.this);

						handler.sendMessage(msg);
					}
					else
					{
						Message msg = handler.obtainMessage(5, Col.this);

						handler.sendMessage(msg);
					}
				}
			}.start();
		}

		/**
		 * Pull-down reloads from page one; pull-up fetches page nextPage and appends it.
		 */
		private OnRefreshListener2<ListView> refreshListener2 = new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				append();
			}

		};

		@Override
		public void onInnerClick(View v, int position)
		{
			UIHelper.showToast("tes");
		}

	}	
	/**
	 * Opens the detail screen by class name, passing the item title under the key "item_desc" and
	 * the id as a string under "item_id".
	 */
	private void loadDetail(Ss_ItemsData item)
	{
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(),
				"com.quasavan.shop.ss_views.ss_shopping_detail");
		Bundle b = new Bundle();
		b.putString("item_desc", item.getItem_Title());
		b.putString("item_id", item.getItem_Id().toString());
		intent.putExtras(b);
		startActivity(intent);
	
	}	

	/**
	 * 说明：分类项目咯
	 */
	public class CatesAdapter extends BaseAdapter {
		private List<Ss_SubCateData> list= null;
		private LayoutInflater layoutInflater;

		/**
		 * Holds the list it is given, so it shows that list's current contents.
		 */
		public CatesAdapter(Context context,List<Ss_SubCateData> list) {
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
			if (layoutInflater != null) {
				view = layoutInflater.inflate(
						R.layout.ss_shopping_classification_griditem, null);
				final Ss_SubCateData sc = list.get(position);
				TextView cate_name = (TextView) view.findViewById(R.id.ss_s_c_g_cate_name);
				cate_name.setText(sc.getCate_name());
				final ImageView cate_img = (ImageView) view.findViewById(R.id.ss_s_c_g_cate_img);
				imageLoader.displayImage(sc.getCate_img(), cate_img, options);
				cate_img.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ss_shopping_classification.this,ss_shopping_list.class);
						String data = JSON.toJSONString(sc);  
						intent.putExtra("cate", data); 
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}	
	
	
	
}
