/*
 * Shows the logged-in user's collected items in two swipeable tabs, each backed by a Col that owns
 * one pull-to-refresh list, its adapter and its paging state. BalancesPager creates a Col the
 * first time a tab position is built and caches it in cols, so a page that is rebuilt reuses the
 * same list view and loaded rows. Col.append fetches one page on a worker thread into tmpOrders,
 * then posts itself to handler, which on the main thread merges that page into listOrders,
 * advances nextPage and stops the refresh animation. The adapter picks one of two row layouts from
 * the class id "1" or "2", and each layout opens a different detail activity.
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
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.ShowService.Result;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.utils.UIHelper;
import com.viewpagerindicator.TabPageIndicator;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ss_mycollect extends BaseActivity  implements OnClickListener{

	/**
	 * Message codes passed from Col.append to handler; handler also reacts to the literal codes 4
	 * and 5.
	 */
	private static final int WHAT_LOAD_CLASS_OK=1;
	private static final int WHAT_APPEND_ARTICLE_OK=2;
	private static final int WHAT_APPEND_ARTICLE_FAIL=3;

	private ImageLoader imageLoader;

	private	DisplayImageOptions options;
	/**
	 * Tab titles in page order; a page position indexes this list, keys cols and decides the class
	 * id in instantiateItem.
	 */
	private List<String> mHeads=new ArrayList<String>();


	RelativeLayout footLayout=null;
	/**
	 * One Col per page position, so swiping back to a tab reuses its list and rows instead of
	 * fetching again.
	 */
	private HashMap<Integer, Col> cols=new HashMap<Integer, Col>();
	TabPageIndicator indicator=null;
	ViewPager vp=null;
	BalancesPager mOrdersPager=null;




	private int mColumnWidth=60;
	String uid="1";
	String type="-1";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_mycollect, 0);
		setRichTitle(R.layout.ss_topbartitle, "我的收藏", "MY COLLECT");
		// Replaces the default 60 with 80dp converted to pixels for this screen's density.
		mColumnWidth=OtherUtils.dip2px(this, 80f);
		// Read once here; every later Col.append request uses this value.
		uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();

		// Order sets the pages: index 0 gets class id "1" and index 1 gets class id "2" in
		// instantiateItem.
		mHeads.add("项目");
		mHeads.add("商品");
		
		vp=(ViewPager)findViewById(R.id.ss_b_d_pager);
		vp.setOffscreenPageLimit(0);
		indicator=(TabPageIndicator)findViewById(R.id.ss_b_d_indicator);
		mOrdersPager=new BalancesPager();
		vp.setAdapter(mOrdersPager);
		indicator.setViewPager(vp);

		initLoadImage();
	}

	/**
	 * Sets up the image loader with the default configuration, and display options that show
	 * default_img while loading and for an empty URI, caching in memory and on disk.
	 */
	private void initLoadImage(){
		imageLoader= ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.cacheInMemory()
		.cacheOnDisc()
		.build();	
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
		showBackButton(true);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Built during activity construction on the main thread, so it runs there; this is where
	 * worker results touch the list and its adapter.
	 */
	private Handler handler=new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){
			case WHAT_APPEND_ARTICLE_OK:{
				Col col=(Col)msg.obj;
				// nextPage 1 means the reply answers a refresh, so old rows are cleared first;
				// after pages 1 and 2 loaded nextPage is 3, a pull-down resets it to 1, the reply
				// clears and refills, and nextPage becomes 2.
				if(col.nextPage==1){
					col.listOrders.clear();
				}
				// An empty page leaves nextPage unchanged, so the next pull-up asks for the same
				// page again; after a refresh that returns nothing the list is left cleared.
				if(col.tmpOrders.size()==0){
					col.adpArticles.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
				}else{
					col.listOrders.addAll(col.tmpOrders);
					col.adpArticles.notifyDataSetChanged();
					if(col.nextPage==1){
						col.lv.getRefreshableView().setSelection(0);
					}
					col.nextPage++;
				}
				// Called in both branches so the pull indicator stops whether or not rows arrived.
				col.lv.onRefreshComplete();
			}
			break;
			
			case WHAT_APPEND_ARTICLE_FAIL:{
				Col col=(Col)msg.obj;
				// Failure keeps listOrders and nextPage, so the next pull retries the same page.
				col.tmpOrders=null;
				col.lv.onRefreshComplete();
				col.lv.setEmptyText("无数据~");
			}
			break;
			case 4:
				UIHelper.showToast("订单确认完成!");
				break;
			case 5:
				UIHelper.showToast("订单确认失败!");
				break;	
				
			}
		};
	};

	@Override
	public void onClick(View v) {
	} 


	/**
	 * Binds a Col's item list; the list is the Col's own listOrders instance, so rows changed by
	 * handler show after notifyDataSetChanged. type "1" and "2" select the row layout and the
	 * detail screen.
	 */
	public class BalanceDetailItemAdapter extends BaseAdapter{

		private Context context;
		private List<Ss_ItemsData> listHairs;
		private OnInnerClickListener innerClickListener;
		String type="1";
		public BalanceDetailItemAdapter(Context context,List<Ss_ItemsData> listData,OnInnerClickListener inClickListener,String type){
			this.type=type;
			this.context=context;
			listHairs=listData;
			this.innerClickListener=inClickListener;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			new OnClickListener() {	
				public void onClick(View v) {
					if(innerClickListener!=null){
						innerClickListener.onInnerClick(v, position);
					}
				}
			};	
			Ss_ItemsData itemData=listHairs.get(position);

			// Type "1" reuses convertView, keeping its view lookups in a ViewHolder stored as the
			// view's tag.
			if(type.equals("1")){
				ViewHolder  viewHolder = null;
				if (convertView == null){
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.ss_project_listitem1, null);
					viewHolder.hariimg = (ImageView)convertView.findViewById(R.id.ss_project_hairimg);
					viewHolder.project_go = (ImageView)convertView.findViewById(R.id.ss_project_go);
					viewHolder.hariimg.setScaleType(ScaleType.FIT_XY);
					viewHolder.tvitem_desc = (TextView)convertView.findViewById(R.id.ss_project_item_desc);
					viewHolder.tvitem_price = (TextView)convertView.findViewById(R.id.ss_project_item_price);
					viewHolder.tvmarket_price = (TextView)convertView.findViewById(R.id.ss_project_market_price);
					viewHolder.order_count = (TextView)convertView.findViewById(R.id.ss_project_listitem_count);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder)convertView.getTag();
				}
				// Runs on every bind, replacing the FIT_XY set at inflation.
				viewHolder.hariimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(itemData.getItem_Img(), viewHolder.hariimg, options);


				final ViewHolder holder = viewHolder;
				// Height is derived from the laid-out width at ratio 2.25, e.g. a 900px wide image
				// becomes 400px tall.
				ViewTreeObserver vto = holder.hariimg.getViewTreeObserver(); 
				// A listener is added on every getView call and removes itself after its first
				// layout pass.
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
					@Override 
					public void onGlobalLayout() { 
						holder.hariimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						android.view.ViewGroup.LayoutParams params = holder.hariimg.getLayoutParams();
						params.height=(int) (holder.hariimg.getWidth()/2.25f);
						holder.hariimg.setLayoutParams(params);
					}
				});

				viewHolder.tvitem_desc.setText(itemData.getItem_Title());
				viewHolder.tvitem_price.setText("￥"+itemData.getItem_Price());
				viewHolder.tvmarket_price.setText("￥"+itemData.getMarket_Price());
				viewHolder.order_count.setText(itemData.getOrder_Count() +"人做过");
				viewHolder.tvmarket_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 

				// The current item is put on the image so the click reads the item this recycled
				// view now shows, not the one it was created for.
				viewHolder.hariimg.setTag(itemData);
				viewHolder.hariimg.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						Ss_ItemsData idata=(Ss_ItemsData)view.getTag();
						Intent intent = new Intent();
						intent.setClassName(getApplicationContext(),
								"com.quasavan.shop.ss_views.ss_project_detail");
						Bundle bundle = new Bundle();
						bundle.putString("item_desc",idata.getItem_Title());
						bundle.putString("item_id", idata.getItem_Id().toString());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

			// Type "2" inflates a fresh row on each call and tags the row with the item itself
			// rather than a holder.
			if(type.equals("2")){
				try{
					ViewHolder1  viewHolder = new ViewHolder1();
					convertView = LayoutInflater.from(context).inflate(R.layout.ss_shopping_classification_listitem, null);
					ImageView item_img = (ImageView)convertView.findViewById(R.id.ss_shop_item_img);
					item_img.setScaleType(ScaleType.FIT_XY);
					viewHolder.item_img = item_img;
					TextView item_title = (TextView)convertView.findViewById(R.id.ss_shop_item_title);
					viewHolder.item_title = item_title;
					TextView item_desc = (TextView)convertView.findViewById(R.id.ss_shop_item_desc);
					viewHolder.item_desc = item_desc;
					TextView item_price = (TextView)convertView.findViewById(R.id.ss_shop_item_price);
					viewHolder.item_price = item_price;
					TextView market_price = (TextView)convertView.findViewById(R.id.ss_shop_market_price);
					viewHolder.market_price = market_price;
					TextView selled = (TextView)convertView.findViewById(R.id.ss_shop_order_count);
					viewHolder.selled = selled;
					convertView.setTag(itemData);
					convertView.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							Ss_ItemsData idata=(Ss_ItemsData)view.getTag();
							loadDetail(idata);
						}
					});

					viewHolder.selled.setVisibility(View.VISIBLE);
					viewHolder.selled.setText("已售"+itemData.getOrder_Count()+"件");
					imageLoader.displayImage(itemData.getItem_Img(),viewHolder.item_img,options);
					viewHolder.item_title.setText(itemData.getItem_Title());
					viewHolder.item_desc.setText(itemData.getItem_Desc());
					viewHolder.item_price.setText("￥"+itemData.getItem_Price());
					viewHolder.market_price.setText("￥"+itemData.getMarket_Price());
					viewHolder.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}


			// For a type other than "1" or "2" the passed convertView is returned untouched.
			return convertView;
		}
		/**
		 * Opens the shopping detail screen with the item's title and id as string extras.
		 */
		private void  loadDetail(Ss_ItemsData item){
			Intent intent = new Intent();
			intent.setClassName(getApplicationContext(),
					"com.quasavan.shop.ss_views.ss_shopping_detail");
			Bundle bundle = new Bundle();
			bundle.putString("item_desc",item.getItem_Title());
			bundle.putString("item_id", item.getItem_Id().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}


		class ViewHolder {
			ImageView hariimg;
			ImageView project_go;
			TextView tvitem_desc;
			TextView tvitem_price;
			TextView tvmarket_price;
			TextView order_count;
		}

		class ViewHolder1 {
			ImageView item_img;
			TextView item_title;
			TextView item_desc;
			TextView item_price;
			TextView market_price;
			TextView selled;
		}
	}

	/**
	 * Each page is a Col's list view; pages are added and removed from the container but the Col
	 * survives in cols.
	 */
	class BalancesPager extends PagerAdapter {  
		private Context context=ss_mycollect.this;

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;  
		} 

		public BalancesPager (){}
		public int getCount() {  
			return mHeads.size();
		}  
		@Override
		public CharSequence getPageTitle(int position) {
			return mHeads.get(position);
		}    
		public Object instantiateItem(ViewGroup container, int position) { 
			String title=mHeads.get(position);
			Col col=cols.get(position);
			if(col==null){
				// Any title other than the two known ones falls back to class id "1"; the id is
				// passed as both class id and column title.
				String classId="1";
				if(title.equals("项目")){
					classId="1";
				}
				if(title.equals("商品")){
					classId="2";
				}
				col=new Col(classId,classId);
				// Starts the first page load only once per position, when its Col is created.
				col.refresh();
				cols.put(position, col);
			}
			ViewGroup.LayoutParams  params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);  
			container.addView(col.lv,params); 
			return  col.lv;  
		}  
		public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView((View)object); 
		}  
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on a data change; the
			// cached Col supplies the same list again.
			return POSITION_NONE;
		} 
	} 

	/**
	 * Holds one tab's list state; append runs off the main thread and handler applies the result,
	 * so listOrders is only changed on the main thread.
	 */
	private class Col implements com.quasavan.shop.listener.OnInnerClickListener{
		String mclassId,mcolTitle;
		PullToRefreshListView lv;
		BalanceDetailItemAdapter adpArticles;
		List<Ss_ItemsData> tmpOrders;

		boolean isInitialized=false;
		List<Ss_ItemsData> listOrders=new ArrayList<Ss_ItemsData>();
		/**
		 * One-based page the next append requests; only handler advances it, after a non-empty
		 * page.
		 */
		int nextPage=1;

		private OnRefreshListener2<ListView> refreshListener2=new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				append();
			}
		};

		public Col(String classId,String colTitle) {
			mclassId=classId;
			mcolTitle=colTitle;
			lv=(PullToRefreshListView) getLayoutInflater().inflate(R.layout.ss_common_list, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
			// Divider height is in pixels, not dp.
			lv.getRefreshableView().setDividerHeight(20);
			lv.setOnRefreshListener(refreshListener2);
			// The adapter gets listOrders by reference and the class id as its row type.
			adpArticles=new BalanceDetailItemAdapter(ss_mycollect.this, listOrders,this,mclassId);
			lv.setAdapter(adpArticles);
		}
		/**
		 * Resets paging so the reply replaces the list rather than extending it.
		 */
		void refresh(){
			nextPage=1;
			append();
		}
		/**
		 * Shows a progress dialog, fetches on a new thread and dismisses the dialog from that
		 * thread whatever the outcome; nextPage is read when the request is made, and Col.this
		 * travels as msg.obj so handler knows which tab to update.
		 */
		void append(){
			UIHelper.showProDialog(ss_mycollect.this, "");
			new Thread(){
				public void run(){
					tmpOrders=new ArrayList<Ss_ItemsData>();
					Result result=ShowServiceImpl.getThis().getCollectList(tmpOrders, uid, mclassId, "0","0", nextPage);
					UIHelper.dismissProDialog();
					if(ShowService.checkAvailable(result)){
						Message msg=handler.obtainMessage(WHAT_APPEND_ARTICLE_OK,Col.this);
						handler.sendMessage(msg);
					}else{
						Message msg=handler.obtainMessage(WHAT_APPEND_ARTICLE_FAIL,Col.this);
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
		@Override
		public void onInnerClick(View v, int position) {
			// Shows a fixed toast when the adapter reports an inner click.
			UIHelper.showToast("test");
		}
	}
}
