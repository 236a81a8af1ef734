/*
 * Shows a store's detail screen: a header with address, rating counts, photo and phone, above a
 * paged pull-to-refresh list of the store's stylists. Every network call runs on a new background
 * thread that calls ShowServiceImpl and posts a numbered Message to the single Handler, which
 * changes views on the main thread. getStoreDetail fills the shared mShopHair in place, and the
 * handler copies each page's stylists into mItemsDatas, the list the adapter draws. Row taps
 * either toggle following a stylist or pick one for the order, depending on the IsNearByStroe
 * extra, and isreturn carries whether a store collection was attempted back to the caller as the
 * result code.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_HairData;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.ss_bean.Ss_ShopHair;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_shopping_shop extends BaseActivity implements OnClickListener{
	
	PullToRefreshListView mClassListView = null;
	Ss_ShopHair mShopHair = new Ss_ShopHair();
	List<Ss_HairStoreData> mItemsDatas = new ArrayList<Ss_HairStoreData>();
    List<Ss_HairData> tmpItemsData = null;
	RelativeLayout footLayout = null;
	ClassItemAdapter mClassItem = null;
	/**
	 * Page number sent with the next getStoreDetail call; refresh() resets it to 1, and the
	 * handler advances it only after a page that returned at least one stylist, so an empty page
	 * is asked for again on the next pull-up.
	 */
	int nextPage = 1;
	String cate_id="1";
	String uid="0";
	/**
	 * Uid of the stylist last tapped; attention() and setOrderHair() read it on their worker
	 * threads, so it must be set before either is started.
	 */
	String hairuid="0";
	String oid="";
	String store_id = "1";
	String store_name = "";
	TextView mAddressDetail = null;
	TextView mEvlCount = null;
	TextView mMyPercent = null;
	TextView mGoodCount = null;
	TextView mMiddleCount = null;
	TextView mBadCount = null;
	ImageView mStoreImg = null;
	
	LinearLayout mLayout = null;
	RelativeLayout mPhone = null;
	RelativeLayout mEvaluation = null;
	
	/**
	 * Stylist picked for the order; on a successful setOrderHair it is serialised to JSON and
	 * returned with result code 3.
	 */
	Ss_HairStoreData mSelectHair = null;
	
	/**
	 * Only the exact string "IsNearByStroe" switches rows to follow mode; null or any other value
	 * shows the select-stylist control instead.
	 */
	String IsNearByStroe = "";
	//1表示正常返回，2表示进行过收藏操作
	int isreturn = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_shopping_shop, 0);
		mLayout = (LinearLayout) findViewById(R.id.ss_s_s_layout);
		// Kept hidden until setData() fills it after the first page arrives.
		mLayout.setVisibility(View.GONE);
		
		mEvaluation = (RelativeLayout) findViewById(R.id.ss_s_s_evaluation);
		// Opens this store's evaluation list, passing type "3" and the current store_id as
		// busi_id.
		mEvaluation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ss_shopping_shop.this,ss_project_evaluation.class);
				intent.putExtra("type", "3");
				intent.putExtra("busi_id", store_id);
				startActivity(intent);
			}
		});
		
		imgBack = (ImageView) findViewById(R.id.topbar_back);
		if( imgBack != null ){
			imgBack.setOnClickListener(this);
		}
		
		imgBackLayout = (RelativeLayout) findViewById(R.id.topbar_backlayout);
		if( imgBackLayout != null ){
			imgBackLayout.setOnClickListener(this);
		}

		
		mPhone = (RelativeLayout) findViewById(R.id.ss_s_s_phone);
		mPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is the tag that setData() stores on this view; ACTION_DIAL opens the
				// dialer with it filled in rather than placing the call.
				String p = v.getTag().toString();
				startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+p)));
			}
		});
			  
		store_id = getIntent().getStringExtra("store_id");
		
		store_name = getIntent().getStringExtra("store_name");
		oid = getIntent().getStringExtra("oid");
		setRichTitle(R.layout.ss_topbartitle,"门店详情","SHOP DETAILS");
		
		// Users who are not logged in are sent to the service as uid "0".
		if(SS_StoredData.getThis().isLogin()){
			uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}else{
			uid = "0";
		}
		
		mAddressDetail = (TextView) findViewById(R.id.ss_s_s_address_detail);
		mEvlCount = (TextView) findViewById(R.id.ss_s_s_evl_count);
		mMyPercent = (TextView) findViewById(R.id.ss_s_s_my_percent);
		mGoodCount = (TextView) findViewById(R.id.ss_s_s_good_count);
		mMiddleCount = (TextView) findViewById(R.id.ss_s_s_middle_count);
		mBadCount = (TextView) findViewById(R.id.ss_s_s_bad_count);
		mStoreImg = (ImageView) findViewById(R.id.ss_s_s_store_img);
		ViewTreeObserver vto;
		vto = mStoreImg.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Sizes the store photo to the full screen width with a 2.25:1 ratio, for example
				// a width of 1080 gives a height of 480.
				LayoutParams p = mStoreImg.getLayoutParams();
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);      
				int width = wm.getDefaultDisplay().getWidth();
			    p = mStoreImg.getLayoutParams();
			    p.height =(int) (width/2.25f);
			    p.width = width;
			    mStoreImg.setLayoutParams(p);
			}
		});
		// Must run before the adapter or setData() call displayImage, since both use imageLoader
		// and options.
		initLoadImage();
		mClassListView = (PullToRefreshListView) findViewById(R.id.ss_shopping_shop_hairlist);
		mClassListView.getRefreshableView().setDivider(new ColorDrawable(0xffEDEFEF));
		mClassListView.getRefreshableView().setDividerHeight(1);
		mClassListView.setOnRefreshListener(refreshListener2);
		// The adapter holds the same list instance as mItemsDatas, so the handler's clear and
		// addAll on that list are what the ListView shows after notifyDataSetChanged.
		mClassItem = new ClassItemAdapter(this,mItemsDatas);
		mClassListView.setAdapter(mClassItem);
		IsNearByStroe = getIntent().getStringExtra("IsNearByStroe");
		// First load of page 1; the header and list stay empty until the handler gets the result.
		refresh();
	}
	
	/**
	 * Copies the header fields from mShopHair into the views; the handler calls it only when page
	 * 1 arrives, so later pages leave the header unchanged.
	 */
	private void setData(){
		mLayout.setVisibility(View.VISIBLE);
		mAddressDetail.setText(mShopHair.getAddress_detail());
		mEvlCount.setText(mShopHair.getEvl_count());
		mMyPercent.setText(mShopHair.getMy_percent()+"%");
		mGoodCount.setText("很满意: "+mShopHair.getGood_count()+"人");
		mMiddleCount.setText("满意: "+mShopHair.getMiddle_count()+"人");
		mBadCount.setText("不满意: "+mShopHair.getBad_count()+"人");
		imageLoader.displayImage(mShopHair.getStore_img(), mStoreImg,options);
		mPhone.setTag(mShopHair.getStore_phone());
		// An iscollect of "1" shows the filled collection icon, any other value the empty one.
		showRightButton(mShopHair.getIscollect().equals("1") ? R.drawable.ss_project_detail_collectioned : R.drawable.ss_project_detail_collection, " ", this);
	}
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Placeholders cover both loading and empty URIs, and images are cached in memory and on disc.
	 */
	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

	/**
	 * Codes the worker threads post to the handler; the codes for ordering, collecting and
	 * following are written as plain numbers 4, 5, 7, 8, 9 and 10 below.
	 */
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	/**
	 * Created during activity construction on the main thread, so its messages are handled there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				// Page 1 means a refresh: old rows are dropped and the header redrawn before any
				// stylists are added.
				if(nextPage==1){
					mItemsDatas.clear();
					mClassItem.notifyDataSetChanged();
					setData();
				}
				// An empty page 1 shows the empty text, an empty later page only toasts that
				// everything is loaded, and otherwise rows are appended and nextPage advances,
				// e.g. from 1 to 2 after the first ten stylists.
				if(mShopHair.getHair().size()==0 && nextPage == 1){
					mClassListView.setEmptyText("没有数据~");
				}else if(mShopHair.getHair().size()==0 && nextPage >1){
					UIHelper.showToast("已全部加载!");
				}else{
					mItemsDatas.addAll(mShopHair.getHair());
					mClassItem.notifyDataSetChanged();
					nextPage++;
				}
				// Called on every successful branch so the pull indicator stops; the failure case
				// calls it as well.
				mClassListView.onRefreshComplete();
				break;
			case WHAT_APPEND_ARTICLE_FAIL:
				UIHelper.showToast("加载数据失败!");
				mClassListView.onRefreshComplete();
				break;
				
			// Success of setOrderHair: the chosen stylist goes back as the "data" extra with
			// result code 3 and the screen closes.
			case 4:
				UIHelper.showToast("设置发型师成功!");
				if(mSelectHair != null){
					String data = JSON.toJSONString(mSelectHair);
					Intent intent = new Intent();
					intent.putExtra("data", data);
					setResult(3,intent);
				}

				finish();
				break;
			case 5:
				UIHelper.showToast("设置发型师失败!");
				break;
			// Collection toggled on the server, so the local iscollect flag and the right-hand
			// icon are flipped to match, and isreturn becomes 2.
			case 7:
				isreturn = 2;
				UIHelper.showToast(msg.obj+"!");
				if(mShopHair.getIscollect().equals("1")){
					mShopHair.setIscollect("0");
					showRightButton(R.drawable.ss_project_detail_collection," ",ss_shopping_shop.this);
				}else{
					mShopHair.setIscollect("1");
					showRightButton(R.drawable.ss_project_detail_collectioned," ",ss_shopping_shop.this);
				}
				break;
			case 8:
				isreturn = 2;
				UIHelper.showToast("收藏失败!");
				break;
			// Codes 9 and 10 both come from attention(); each shows the server message and
			// re-enables the follow control that was disabled when it was tapped.
			case 9:
				UIHelper.showToast(msg.obj.toString() + "!");
				if(mAttention!=null)mAttention.setEnabled(true);
				break;
			case 10:
				UIHelper.showToast(msg.obj.toString() + "!");
				if(mAttention!=null)mAttention.setEnabled(true);
				break;	
			default:
				break;
			}
		}
	};
	/**
	 * Pulling down reloads from page 1, and pulling up requests nextPage.
	 */
	private OnRefreshListener2<ListView> refreshListener2 = 
			new OnRefreshListener2<ListView>(){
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
	RelativeLayout mAttention = null;
	///////////关注发型师
	void attention(){
		new Thread(){
			@Override
			public void run(){
				ShowService.Result rst = ShowServiceImpl.getThis().setFavUser(uid, hairuid);
				if(ShowService.checkAvailable(rst)){
					Message msg = handler.obtainMessage(9, ss_shopping_shop.this);
					msg.obj = rst.msg;
					handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage(10, ss_shopping_shop.this);
					msg.obj = rst.msg;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	
	void refresh(){
		nextPage = 1;
		append();
	}
	/**
	 * Empties mShopHair's stylist list before the request, so after getStoreDetail fills it the
	 * list holds only the requested page for the handler to append.
	 */
	void append(){
		if(mShopHair.getHair() != null)mShopHair.getHair().clear();
		UIHelper.showProDialog(this,"");
		new Thread(){
			@Override
			public void run(){
				// nextPage is read here on the worker thread, after refresh() has already reset
				// it.
				ShowService.Result rst = ShowServiceImpl.getThis().getStoreDetail(mShopHair,uid,store_id,String.valueOf(nextPage));
				UIHelper.dismissProDialog();
				Message msg = new Message();
			
				if(ShowService.checkAvailable(rst)){
					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);
				}else{
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Assigns stylist hairuid to order oid and reports the outcome with code 4 or 5.
	 */
	void setOrderHair(){
		if(mShopHair.getHair() != null)mShopHair.getHair().clear();
		UIHelper.showProDialog(this,"");
		
		new Thread(){
			@Override
			public void run(){
				ShowService.Result rst = ShowServiceImpl.getThis().setOrderHair(hairuid,oid);
				UIHelper.dismissProDialog();
				Message msg = new Message();
			
				if(ShowService.checkAvailable(rst)){
					msg.what = 4;
					handler.sendMessage(msg);
				}else{
					msg.what = 5;
					handler.sendMessage(msg);
				}
			}
		}.start();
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
	public void onBackPressed() {
		// Result 1 means nothing changed, and 2 means a collection was attempted.
		setResult(isreturn);
		super.onBackPressed();
	}
	
	/**
	 * Draws one row per stylist in the shared list and routes row and button taps back to the
	 * activity's methods.
	 */
	public class ClassItemAdapter extends BaseAdapter{
		private Context context;
		private List<Ss_HairStoreData> listItems;
		private OnInnerClickListener innerclickListener;
		
		public ClassItemAdapter(Context context,List<Ss_HairStoreData> listItems){
			this.context = context;
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			
			// Follow versus select controls are chosen only when a row is inflated, because
			// IsNearByStroe is set in onCreate before any row exists.
			if(convertView == null){
				viewHolder =  new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_shopping_shopitem,null);
				viewHolder.real_name = (TextView) convertView.findViewById(R.id.ss_h_real_name);
				viewHolder.intro = (TextView) convertView.findViewById(R.id.ss_h_intro);
				
				viewHolder.order_count = (TextView) convertView.findViewById(R.id.ss_h_order_count);
				viewHolder.avatar = (ImageView) convertView.findViewById(R.id.ss_h_avatar);
				viewHolder.vip = (ImageView) convertView.findViewById(R.id.ss_vip);
				viewHolder.attentionlayout = (RelativeLayout) convertView.findViewById(R.id.ss_h_attentionlayout);
				viewHolder.attentiontxt = (TextView) convertView.findViewById(R.id.ss_h_attentiontxt);
				viewHolder.attention = (TextView) convertView.findViewById(R.id.ss_h_attention);
				viewHolder.selecthair = (TextView) convertView.findViewById(R.id.ss_h_selecthair);
				if(IsNearByStroe != null && IsNearByStroe.equals("IsNearByStroe")){
					viewHolder.attentiontxt.setVisibility(View.VISIBLE);
					viewHolder.attention.setVisibility(View.VISIBLE);
					viewHolder.selecthair.setVisibility(View.GONE);
				}else{
					viewHolder.selecthair.setVisibility(View.VISIBLE);
					viewHolder.attentiontxt.setVisibility(View.GONE);
					viewHolder.attention.setVisibility(View.GONE);
				}
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();	
			}	
			
			Ss_HairStoreData item = listItems.get(position);
			viewHolder.data = item;
			viewHolder.real_name.setText(item.getReal_name());
			viewHolder.intro.setText(item.getIntro());
			viewHolder.order_count.setText("被约"+item.getOrder_count()+"次");
			// The VIP badge is shown only when gid is "1".
			if(item.getGid() != null && item.getGid().equals("1")){
				viewHolder.vip.setVisibility(View.VISIBLE);
			}else{
				viewHolder.vip.setVisibility(View.GONE);
			}

			imageLoader.displayImage(item.getAvatar(), viewHolder.avatar,options);
			// An is_fav of "1" shows a grey "取消关注" (unfollow) label, and anything else shows a red
			// "加关注" (follow) label.
			if(item.getIs_fav().equals("1")){
				viewHolder.attentiontxt.setText("取消关注");
				viewHolder.attentiontxt.setTextColor(Color.parseColor("#666666"));
				viewHolder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_noattention));
			}else{
				viewHolder.attentiontxt.setText("加关注");
				viewHolder.attentiontxt.setTextColor(Color.parseColor("#D35668"));
				viewHolder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_attention));
			}
			
			// The tag holds this row's current item, so the click handler acts on the right
			// stylist even after the view is recycled.
			viewHolder.attentionlayout.setTag(item);
			
			final ViewHolder holder = viewHolder;
			// Rebound on every getView; holder is captured so the tapped row's label and
			// background can change at once.
			viewHolder.attentionlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In follow mode the control is disabled until handler code 9 or 10, and
					// is_fav and the row are flipped locally before the request is sent. Otherwise
					// the tap records the stylist and starts setOrderHair.
					if(IsNearByStroe != null && IsNearByStroe.equals("IsNearByStroe")){
						mAttention = (RelativeLayout)v;
						mAttention.setEnabled(false);
					Ss_HairStoreData hsd = (Ss_HairStoreData) v.getTag();
					hairuid = hsd.getUid().toString();
					if(hsd.getIs_fav().equals("1")){
						hsd.setIs_fav("0");
						holder.attentiontxt.setText("加关注");
						holder.attentiontxt.setTextColor(Color.parseColor("#D35668"));
						holder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_attention));
					}else{
						hsd.setIs_fav("1");
						holder.attentiontxt.setText("取消关注");
						holder.attentiontxt.setTextColor(Color.parseColor("#666666"));
						holder.attention.setBackground(getResources().getDrawable(R.drawable.ss_hairdresser_noattention));
					}
					attention();
					}else{//////////选择发型师
						mSelectHair = (Ss_HairStoreData) v.getTag();
						hairuid = mSelectHair.getUid().toString();
						setOrderHair();
					}
					
				}
			});
			
			// Tapping the row opens the stylist's personal page with their uid as "cuid", and also
			// records them as hairuid and mSelectHair.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder tempviewHolder = (ViewHolder) v.getTag();
					if(tempviewHolder.data != null){
						hairuid = tempviewHolder.data.getUid().toString();
						mSelectHair = tempviewHolder.data;
					
					Intent intent = new Intent(ss_shopping_shop.this,ss_personalhomepage.class);
					intent.putExtra("cuid", tempviewHolder.data.getUid().toString());
					context.startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
		
		/**
		 * data holds the row's item so the row click handler, which gets the holder from the view
		 * tag, knows which stylist was tapped.
		 */
		class ViewHolder{
			TextView real_name;
			TextView intro;
			TextView order_count;
			ImageView avatar;
			ImageView vip;
			RelativeLayout attentionlayout;
			TextView attentiontxt;
			TextView attention;
			Ss_HairStoreData data;
			TextView selecthair;
		}

	}

	/**
	 * Toggles the store's collection for uid with type "3"; the server message rides in msg.obj,
	 * which handler code 7 shows.
	 */
	private void setCollect() {
		new Thread(){
			@Override
			public void run(){
				ShowService.Result rst = ShowServiceImpl.getThis().setCollect(uid, store_id,"3");
				UIHelper.dismissProDialog();
				Message msg = new Message();
				msg.obj = rst.msg;
				if(ShowService.checkAvailable(rst)){
					msg.what = 7;
					handler.sendMessage(msg);
				}else{
					msg.what = 8;
					handler.sendMessage(msg);
				}
			}
		}.start();
	
	}
	@Override
	public void onClick(View v) {
		// Both back controls finish with isreturn as the result code, and btnRight starts
		// setCollect.
		switch (v.getId()) {
		case R.id.topbar_backlayout:
			setResult(isreturn);
			finish();
			break;
		case R.id.topbar_back:
			setResult(isreturn);
			finish();
			break;
		case R.id.btnRight:
			setCollect();
			break;
		default:
			break;
		}
	}
}
