/*
 * Shows one shop item and lets the user pick a design option, see its bundles and reviews, collect
 * it, add it to the cart or buy it. onCreate reads the item id from the intent and the user id
 * from stored login, then starts two worker threads: one for the cart badge count and one that
 * loads the detail bean, design prices, bundles and reviews. Worker threads never touch views.
 * They post a Message whose what code tells the main-thread handler what to render or toast. The
 * handler and the click listeners share the mutable fields below. When the user is not logged in,
 * actions open the sign-in screen with request 1. onActivityResult handles request 1 (sign-in or
 * the bundle screen) and request 2 (the cart screen).
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_DesignPrice;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Evl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.ShareData;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.RoundImageView;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_AutoWrapView;
import com.quasavan.shop.widget.ss_AddAndSubView;
import com.quasavan.shop.widget.ss_AddAndSubView.ICoallBack;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the show-bundles text view; every other view gets its own
 * anonymous listener.
 */
public class ss_shopping_detail extends BaseActivity implements OnClickListener{

	ss_AutoWrapView mClassListView = null;
	List<TextView> mHairs = null; 
	LinearLayout mConllocationLayout = null;
	LinearLayout mEvaluationconsLayout = null;
	ImageView detail_detail_img = null;
	TextView detail_item_title = null;
	TextView detail_item_price = null;
	TextView detail_market_price = null;
	/**
	 * Replaced in onCreate by the "item_id" intent extra. If that extra is absent, getStringExtra
	 * returns null. Sent to both the detail and the collect requests.
	 */
	String itemid = "1";
	/**
	 * "0" stands for a guest. Refreshed from stored login in onActivityResult after the sign-in
	 * screen returns.
	 */
	String uid = "0";
	/**
	 * Design type of the highlighted chip. setDesignPrice seeds it from the detail bean, chip
	 * clicks change it, and it is passed on as "desinger_type" to the bundle screen.
	 */
	String design_type = "";
	Ss_ItemsDetail_Detail mDetailData = null;
	List<Ss_ItemsDetail_DesignPrice>  mDesignPrices = null;
	List<Ss_ItemsDetail_Evl>  mEvls = null;
	List<Ss_ItemsDetail_RelItems> mRelItems = null;
	ScrollView scrollViewdetail = null;
	LinearLayout mLinearLayout = null;
	ImageView mShareImg = null;
	ImageView headimg = null;
	TextView mEvaluationbtn = null;
	TextView mDetailBtn = null;
	WebView mDetailWebView = null;
	TextView mShowDetail  = null;
	TextView mCollocationTotal = null;
	TextView mCollocationDisAmount = null;
	TextView mPayBuy = null;
	ImageView mIsConllect = null;
	RelativeLayout mCollectlayout = null;
	/**
	 * Side length in pixels of each review thumbnail in GridAdapter. For example, 120dp at density
	 * 2.0 gives 240.
	 */
	int mColumnWidth = 0;
	TextView mCollecttxt = null;
	ss_AddAndSubView mBuyCount = null;
	TextView mCartCount = null;
	TextView mAddCart = null;
	/**
	 * Count of orders awaiting review, taken from rst.data1 in LoadData. It stays "0" until
	 * loading finishes and must parse as an integer for the buy button.
	 */
	String mEvlOrder = "0";
	/**
	 * item_id, rel_id, rel_price and num are filled on the main thread in AddCart before its
	 * worker thread starts, and that thread reads them back.
	 */
	String item_id = "";
	String rel_id = "";
	String rel_price = "";
	String num = "0";
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_shopping_detail, 0);
		scrollViewdetail = (ScrollView)findViewById(R.id.scrollViewdetail);
		mLinearLayout = (LinearLayout)findViewById(R.id.linearLayout1);
		mDetailWebView = (WebView)findViewById(R.id.ss_shopping_webview);
		// The scroll content and the bottom bar stay hidden until handler case 1 reports that the
		// detail has loaded.
		scrollViewdetail.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.GONE);

		mColumnWidth = Util.dip2px(this, 120);
		initLoadImage();
				
		// A guest keeps uid "0", and the server requests are still made with it.
		if(SS_StoredData.getThis().isLogin()){
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			uid = user.getUid().toString();
		}else{
			uid = "0";
		}

		mAddCart = (TextView)findViewById(R.id.ss_shopping_detail_addcart);
		mAddCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SS_StoredData.getThis().isLogin()){
					Intent intent = new Intent(ss_shopping_detail.this, ss_Signin.class); 
					startActivityForResult(intent, 1);	
				}else{
					// Disabled so repeated taps cannot queue duplicate cart requests. It is
					// enabled again by additemcart (case 8) or by case 11 of the handler.
					mAddCart.setEnabled(false);
					AddCart();
				}	
			}
		});
		
		mDesignPrices = new ArrayList<Ss_ItemsDetail_DesignPrice>();
		mEvls = new ArrayList<Ss_ItemsDetail_Evl>();
		mRelItems = new ArrayList<Ss_ItemsDetail_RelItems>();
		mDetailData = new Ss_ItemsDetail_Detail();
		
		detail_detail_img = (ImageView)findViewById(R.id.detail_detail_img);
		detail_item_title = (TextView)findViewById(R.id.detail_item_title);
		detail_item_price = (TextView)findViewById(R.id.detail_item_price);
		detail_market_price = (TextView)findViewById(R.id.detail_market_price);
		mIsConllect = (ImageView)findViewById(R.id.ss_project_iscollect);
		mCollectlayout = (RelativeLayout)findViewById(R.id.ss_project_collectlayout);
		mCollecttxt = (TextView)findViewById(R.id.ss_project_collecttxt);
		mCollocationTotal = (TextView)findViewById(R.id.ss_project_collocation_total);
		mCollocationDisAmount = (TextView)findViewById(R.id.ss_project_collocation_dis_amount);
		mDetailBtn = (TextView)findViewById(R.id.ss_project_detailbtn);
		mPayBuy = (TextView)findViewById(R.id.ss_p_d_paybuy);
		mPayBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only warns. The purchase below still goes ahead whatever the count is.
				if(Integer.valueOf(mEvlOrder) > 0)
				{
					UIHelper.showToast("有" + mEvlOrder + "条需要待评价的订单!");
				}
				
				if(!SS_StoredData.getThis().isLogin()){
					Intent intent = new Intent(ss_shopping_detail.this, ss_Signin.class); 
					startActivityForResult(intent, 1);					
				}else{
					// Copies the current stepper value into the bean before serialising, so the
					// order screen gets the chosen quantity.
					mDetailData.setBuyCount(mBuyCount.getValue());
					
					Intent intent = new Intent(); 
				    intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_submitorders"); 
				    Bundle b = new Bundle();
				    // The detail bean goes as a JSON object string and the bundle list as a JSON
				    // array string. "IsNoCart" marks a direct purchase rather than a checkout from
				    // the cart.
				    String detaildata = JSON.toJSONString(mDetailData);
					b.putString("detaildata",  detaildata);
					String relitems = ((JSONArray)JSON.toJSON(mRelItems)).toJSONString();
					b.putString("relitems",  relitems);
					b.putString("IsCart",  "IsNoCart");
				    intent.putExtras(b);
				    startActivity(intent);
				}
				
			}
		});
		mShowDetail = (TextView)findViewById(R.id.ss_project_showdetail);
		mShowDetail.setOnClickListener(this);
		mBuyCount = (ss_AddAndSubView)findViewById(R.id.ss_project_detail_buycount);
		// Starts at 1 and cannot go below 1. Each plus or minus tap recomputes the bundle total
		// and the discount.
		mBuyCount.setValue(1);
		mBuyCount.setMinValue(1);
		mBuyCount.setonClick(new ICoallBack() {
			
			@Override
			public void onClickButton(String value) {
				setCollocationTotal();
			}
		});
		
		mHairs = new ArrayList<TextView>();
		getIntent().getStringExtra("item_desc");
		itemid = getIntent().getStringExtra("item_id");
		
		setRichTitle(R.layout.ss_topbartitle, "商品详情", "DETAILS");
		// The cart badge view belongs to the right-hand title layout, so it can only be looked up
		// after setRightRichTitle has added that layout.
		setRightRichTitle(R.layout.ss_cartscount);
		mCartCount = (TextView)findViewById(R.id.ss_cartcount_count);
		Share();
		ImageView cartcountimg = (ImageView)findViewById(R.id.ss_cartcount_img);
		cartcountimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SS_StoredData.getThis().isLogin()){
					Intent intent = new Intent(ss_shopping_detail.this, ss_Signin.class); 
					startActivityForResult(intent, 1);	
				}else{
					Intent intent = new Intent(); 
					intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_shoppingcart"); 
				    new Bundle();
				    startActivityForResult(intent, 2);
				}
			}
		});
		RelativeLayout countlayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ss_cartscount, null);  
		countlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showToast("购物车1");
			}
		});

		mConllocationLayout = (LinearLayout)findViewById(R.id.ss_project_conllocation);
		mEvaluationconsLayout = (LinearLayout)findViewById(R.id.ss_project_evaluationcons);
		mClassListView = (ss_AutoWrapView)findViewById(R.id.ss_autoWrapView);   
		mEvaluationbtn = (TextView)findViewById(R.id.ss_project_detail_evaluationbtn);
		mEvaluationbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(); 
			    intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_project_evaluation"); 
			    Bundle b = new Bundle();
			    b.putString("type",  "1");
				// Reads the item id at click time. Before the detail loads, this is the id of the
				// empty bean created above.
				b.putString("busi_id",  mDetailData.getItem_id());
			    intent.putExtras(b);
			    startActivity(intent);
			}
		});
		// Both loads run on their own threads, so either may finish first. Each one reports to the
		// same handler with a different code.
		LoadCartData();
		LoadData();
	}
	
	@SuppressWarnings("deprecation")
	private void initLoadImage(){
		imageLoader = ImageLoader.getThis(993399);
		// Initialised with the library's default configuration for this context before any
		// displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Uses the same placeholder while loading and when the URI is empty. Downloaded images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()  
		.showStubImage(R.drawable.default_img)  //设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.default_img)  //设置图片Uri为空的时候显示的图片  
		.cacheInMemory()
		.cacheOnDisc()  //设置下载的图片缓存在SD卡中  
		.build();  
	}
	
	/**
	 * Does nothing when the view's layout params carry no margins. Otherwise it sets all four
	 * margins in pixels and requests a new layout.
	 */
	public void setMargins (View v, int l, int t, int r, int b) { 
		if (v.getLayoutParams() instanceof MarginLayoutParams) {  
			MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();  
			p.setMargins(l, t, r, b); 
		    v.requestLayout();  
		} 
	} 
	
	//分享
	private void Share()
	{
		mShareImg = (ImageView)findViewById(R.id.ss_project_detail_shareImg);
		mShareImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the bean at tap time, so after loading it shares the real title (used as
				// both title and text) and the main image.
				ShareData.getThis().ShareContent(ss_shopping_detail.this, 
					mDetailData.getItem_title(), 
					mDetailData.getItem_title(), 
					mDetailData.getDetail_img(), 
					"https://www.shop.example");
			}
		});
	}
	
	public void Test(Ss_ItemsDetail_Detail dd)
	{
		dd = new Ss_ItemsDetail_Detail();
		dd.setItem_desc("dfads");
	}
	
	/**
	 * Adds one chip per design price to the wrap view and to mHairs. The chip whose type equals
	 * the detail's type starts highlighted and seeds design_type. If none matches, design_type
	 * stays "".
	 */
	private void setDesignPrice(){
		for(Ss_ItemsDetail_DesignPrice item : mDesignPrices){
			TextView tv = new TextView(this);
			tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_hair));
			tv.setText(item.getDesign_name());
			tv.setTextColor(Color.parseColor("#000000"));
			tv.setGravity(Gravity.CENTER);
			if(item.getDesign_type().equals(mDetailData.getDesign_type())){
				tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_presshair));
				tv.setTextColor(Color.parseColor("#867462"));	
				design_type = item.getDesign_type();	
			}
			// The chip carries its design type in its tag, and the click handler copies that tag
			// into design_type.
			tv.setTag(item.getDesign_type());
			mClassListView.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Selection is matched by chip text, not by identity. Chips with the same name
					// all light up, and design_type ends as the tag of the last match in list
					// order.
					for(TextView tv : mHairs){
						TextView temp = (TextView)v;
						if(tv.getText().equals(temp.getText() )){
							tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_presshair));
							tv.setTextColor(Color.parseColor("#867462"));
							design_type = tv.getTag().toString();
						}else{
							tv.setTextColor(Color.parseColor("#000000"));
							tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_hair));
						}
					}
				}
			});	
			mHairs.add(tv);
		}
	}
	
	/**
	 * Fills the header, prices, HTML description and collect state from mDetailData. It then binds
	 * the collect toggle, whose listener reads the tag set here.
	 */
	private void setDetailData(){
		if(mDetailData != null){
			detail_detail_img.setScaleType(ScaleType.CENTER_CROP);
			try {
				imageLoader.displayImage(mDetailData.getDetail_img(),
						detail_detail_img,options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ViewTreeObserver vto=detail_detail_img.getViewTreeObserver();
			// Keeps the main image at a 5:4 ratio on every layout pass. A width of 1000 px gives a
			// height of 800.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					LayoutParams para=detail_detail_img.getLayoutParams();
					para.height = (int) (detail_detail_img.getWidth()/1.25f);
					detail_detail_img.setLayoutParams(para);
				}
			});
			detail_item_title.setText(mDetailData.getItem_title());
			detail_item_price.setText("¥ " + mDetailData.getItem_price());
			detail_market_price.setText("¥ " + mDetailData.getMarket_price());
			// setFlags replaces all paint flags with strike-through alone, which is why
			// anti-aliasing is switched back on in the next step.
			detail_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			detail_market_price.getPaint().setAntiAlias(true);//抗锯齿 
			WebSettings settings = mDetailWebView.getSettings();  
			settings.setUseWideViewPort(false);  
			settings.setLoadWithOverviewMode(false); 
			mDetailWebView.setHorizontalScrollBarEnabled(false);  
			settings.setBuiltInZoomControls(true);//设置支持缩放  
			settings.setJavaScriptEnabled(true);  
			settings.setJavaScriptCanOpenWindowsAutomatically(true);  
			mDetailWebView.setWebChromeClient(new WebChromeClient());
			// Gives every "<img " opening in the description an inline full-width style, so
			// pictures scale to the WebView width.
			String datahtml = mDetailData.getItem_desc().replace("<img ", "<img style=\"width:100%\"");

			// Relative image and link paths in the description resolve against the base URL given
			// here. The page is loaded as UTF-8 HTML.
			mDetailWebView.loadDataWithBaseURL("http://203.0.113.10:8094" , datahtml, "text/html", "utf-8", null);
			// "0" means not collected, and any other value shows the collected state. The tag set
			// here ("0" or "1") is the state the click listener reads and flips.
			if(mDetailData.getIsCollect().equals("0")){
				mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collection));
				mIsConllect.setTag("0");
				mCollecttxt.setText("收藏");
				mCollecttxt.setTextColor(Color.parseColor("#000000"));
			}else{
				mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collectioned));
				mIsConllect.setTag("1");
				mCollecttxt.setText("已收藏");
				mCollecttxt.setTextColor(Color.parseColor("#CC2944"));
			}
			
			mCollectlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!SS_StoredData.getThis().isLogin()){
						Intent intent = new Intent(ss_shopping_detail.this, ss_Signin.class); 
						startActivityForResult(intent, 1);
						return;
					}
					
					// Flips the icon, tag and label at once, before the request, so the UI does
					// not wait for the server.
					if(mIsConllect.getTag().equals("1"))
					{
						mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collection));
						mIsConllect.setTag("0");
						mCollecttxt.setText("收藏");
						mCollecttxt.setTextColor(Color.parseColor("#000000"));
					}else{
						mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collectioned));
						mIsConllect.setTag("1");
						mCollecttxt.setText("已收藏");
						mCollecttxt.setTextColor(Color.parseColor("#CC2944"));
					}
					
					setCollect();
				}
			});	
		}
	}
	
	/**
	 * Sends uid, itemid and "2" on a worker thread. On success the server message is posted as
	 * code 6 and toasted by the handler.
	 */
	private void setCollect(){
		 new Thread(){
		        public void run() {
		        	ShowService.Result rst = ShowServiceImpl.getThis().setCollect(
		        			ss_shopping_detail.this.uid,
		        			ss_shopping_detail.this.itemid,
		        			"2");
		        	UIHelper.dismissProDialog();
		        	Message msg = new Message();
		        	msg.obj = rst.msg;
		        	
		        	if(ShowService.checkAvailable(rst)){
			        	msg.what = 6;
			        	handler.sendMessage(msg);
		        	}else{
		        		msg.what = 5;
		        		handler.sendMessage(msg);
		        	}
		        };
		    }.start();
	}
	
	/**
	 * Rebuilds the bundle strip from scratch. It starts with the main item in an 80dp square, then
	 * adds a divider and a cell for each item of each bundle marked default "1". For example, at
	 * density 3.0, ww is 240 px, so each divider is 120 by 240 px.
	 */
	private void setRelItems(){
		mConllocationLayout.removeAllViews();
		LayoutInflater layoutInflater =LayoutInflater.from(this);
		int ww =	dip2px(this, 80);
    	View vvvv = layoutInflater.inflate(R.layout.ss_project_detailitem, null);
    	LayoutParams p = new LayoutParams(ww, ww);
    	vvvv.setLayoutParams(p);
    	TextView price = (TextView)vvvv.findViewById(R.id.ss_col_item_price);
    	price.setText("¥ " + mDetailData.getItem_price());
    	ImageView dimg = (ImageView)vvvv.findViewById(R.id.ss_col_detail_img);
		try {
			imageLoader.displayImage(mDetailData.getDetail_img(),
					dimg,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(mRelItems != null){
    		// Shows the total number of bundles, default or not, on the show-bundles button.
    		mShowDetail.setText(String.valueOf(mRelItems.size())); 
    	}
    	mConllocationLayout.addView(vvvv);
		for(Ss_ItemsDetail_RelItems relitem : mRelItems)
		{
			if (! relitem.getIsdefault().equals("1"))
				continue;
			for(Ss_ItemsDetail_Detail item : relitem.getItems()){
		    	View iview = layoutInflater.inflate(R.layout.ss_project_detailitem, null);
		    	TextView price1 = (TextView)iview.findViewById(R.id.ss_col_item_price);
		    	price1.setText("¥ " + item.getItem_price());
		    	ImageView dimg1 = (ImageView)iview.findViewById(R.id.ss_col_detail_img);
				try {
					imageLoader.displayImage(item.getDetail_img(),
							dimg1,options);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	LayoutParams pp = new LayoutParams(ww, ww);
		    	iview.setLayoutParams(pp);
		    	View line = layoutInflater.inflate(R.layout.ss_project_detail_dividline, null);
		    	LayoutParams pline = new LayoutParams(ww/2, ww);
		    	line.setLayoutParams(pline);
		    	mConllocationLayout.addView(line);
		    	mConllocationLayout.addView(iview);
			}
		}
	}
	
	/**
	 * obj is rst.data from LoadData and fills the review-count label, where null reads as 0. Then
	 * one row is added per review in mEvls.
	 */
	private void setEvl(Object obj){
		if(obj != null)
		{
			mEvaluationbtn.setText("查看全部评价("+ obj.toString() +")");		
		}else{
			mEvaluationbtn.setText("查看全部评价(0)");
		}
		
		int count = 0;
		LayoutInflater layoutInflater =LayoutInflater.from(this);
		dip2px(this, 160);
		for(Ss_ItemsDetail_Evl item : mEvls)
		{
			View vvvv = layoutInflater.inflate(R.layout.ss_project_detailevalnitem, null);
			LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			vvvv.setLayoutParams(p);
			LinearLayout line = new LinearLayout(this);
			line.setBackgroundColor(Color.parseColor("#EDEFEF"));
			// A 3 px grey divider with 10 px side margins, added only between rows. With 3
			// reviews, count is 1 and 2 after the first two rows, so only two dividers are added.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 3);
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			line.setLayoutParams(lp);
			

			RoundImageView avatarimg = (RoundImageView)vvvv.findViewById(R.id.ss_detail_avatarimg) ;

			try {
				imageLoader.displayImage(item.getAvatar(),
						avatarimg,options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView username = (TextView)vvvv.findViewById(R.id.ss_detail_username);
			username.setText(item.getUsername());
			TextView info = (TextView)vvvv.findViewById(R.id.ss_detail_info);
			info.setText(item.getInfo());
			RatingBar evl_score = (RatingBar)vvvv.findViewById(R.id.ss_detail_evl_score);
			// evl_score must be a numeric string, because Float.parseFloat throws otherwise.
			evl_score.setRating(Float.parseFloat(item.getEvl_score()));
			
			
			ss_GridView evalnitemsimg = (ss_GridView)vvvv.findViewById(R.id.ss_project_evalnitems_img);
			// Collects the non-empty image URLs in order img1 to img9. img1 to img5 are only
			// checked for emptiness, while img6 to img9 are also checked for null. The same list
			// becomes the grid's tag and its adapter data.
			ArrayList<String> imgs = new ArrayList<String>();
			evalnitemsimg.setTag(imgs);
			if(!item.getImg1().isEmpty()){
				imgs.add(item.getImg1());
			}
			if(!item.getImg2().isEmpty()){
				imgs.add(item.getImg2());
			}
			if(!item.getImg3().isEmpty()){
				imgs.add(item.getImg3());
			}
			if(!item.getImg4().isEmpty()){
				imgs.add(item.getImg4());
			}
			if(!item.getImg5().isEmpty()){
				imgs.add(item.getImg5());
			}
			
			if(item.getImg6()!=null){
				if(!item.getImg6().isEmpty()){
					imgs.add(item.getImg6());
				}
			}
			
			if(item.getImg7()!=null){
				if(!item.getImg7().isEmpty()){
					imgs.add(item.getImg7());
				}	
			}
			
			if(item.getImg8()!=null){
				if(!item.getImg8().isEmpty()){
					imgs.add(item.getImg8());
				}	
			}
			
			if(item.getImg9()!=null){
				if(!item.getImg9().isEmpty()){
					imgs.add(item.getImg9());
				}	
			}

			GridAdapter ga = new GridAdapter(imgs);
			evalnitemsimg.setAdapter(ga);
			count++;

			mEvaluationconsLayout.addView(vvvv);
			if(count < mEvls.size()){
				mEvaluationconsLayout.addView(line);
			}	  	
		}
	}
	
	/**
	 * Prices are parsed with Double.valueOf and must be numeric strings. The buy count is mirrored
	 * into mDetailData here, and AddCart's num relies on that.
	 */
	private void setCollocationTotal(){
		double marketprice = Double.valueOf(mDetailData.getMarket_price());
		double itemprice = Double.valueOf(mDetailData.getItem_price());

			mDetailData.setBuyCount(mBuyCount.getValue());
			// Savings of the single item: for market 100, price 80 and count 2, the result is 200
			// - 160 = 40.
			double tempamount = mBuyCount.getValue()*marketprice - mBuyCount.getValue()*itemprice;
			// With bundles, only the first bundle marked default counts. The total is rel_price ×
			// count and the discount is (sum of its item prices × count) − total. For rel_price
			// 150, items 80 and 100, and count 1, that gives 150 and 30. If no bundle is default,
			// both show 0.00.
			if(mRelItems.size() != 0){
				double rels = 0;
				double amounts = 0;
				for(Ss_ItemsDetail_RelItems item : mRelItems){
					if (! item.getIsdefault().equals("1"))
						continue;
					
					rels = Double.valueOf(item.getRel_price()) * mBuyCount.getValue();
					for(Ss_ItemsDetail_Detail subitem : item.getItems()){
						amounts = amounts + Double.valueOf(subitem.getItem_price()) * mBuyCount.getValue();
					}
					break;	
				}
				double zjg = rels;
				double yh = amounts -zjg;
				mCollocationTotal.setText("￥"+String.format("%.2f", zjg));
				mCollocationDisAmount.setText("￥"+String.format("%.2f", yh));
			}else{
				double rels = 0;
				double amounts = 0;
				rels = Double.valueOf(mDetailData.getItem_price());
				double zjg = rels*mBuyCount.getValue();
				double yh = tempamount + amounts;
				mCollocationTotal.setText("￥"+String.format("%.2f", zjg));
				mCollocationDisAmount.setText("￥"+String.format("%.2f", yh));
			}
	}
	
	private void loadevalItemimg(LinearLayout evalnitemsimg, String url){
		try {
			int ww =	dip2px(this, 80);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww,ww); 
			lp.setMargins(20, 20, 20, 20);   
			ImageView iv = new ImageView(this);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setLayoutParams(lp);
			try {
				imageLoader.displayImage(url,
						iv,options);
			} catch (Exception e1) {
			}
			iv.setTag(evalnitemsimg.getTag());
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> imgs = (ArrayList<String>)v.getTag();
					Intent intent = new Intent(ss_shopping_detail.this, ss_picturesshow.class); 
					intent.putStringArrayListExtra("images", imgs);
					startActivity(intent);
				}
			});
			evalnitemsimg.addView(iv);	
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
//添加购物车
	private void AddCart(){	
		item_id = mDetailData.getItem_id().toString();
		if(mRelItems.size() > 0){
			for(Ss_ItemsDetail_RelItems item : mRelItems)
			{
				if (! item.getIsdefault().equals("1"))
					continue;	
				rel_id = item.getRel_id();
				rel_price = item.getRel_price();
				break;
			}
		}else{
			rel_id = "0";
			rel_price = mDetailData.getItem_price();
		}
		
		// getBuyCount holds the stepper value because setCollocationTotal copies it on every
		// stepper tap and at load.
		num = String.valueOf(mDetailData.getBuyCount());
		UIHelper.showProDialog(this, "");
		
		 new Thread(){
		        public void run() {
		        	ShowService.Result rst = ShowServiceImpl.getThis().setCartItems(
		        			ss_shopping_detail.this.uid,
		        			ss_shopping_detail.this.item_id,
		        			ss_shopping_detail.this.rel_id,
		        			ss_shopping_detail.this.rel_price,
		        			ss_shopping_detail.this.num);
		        	UIHelper.dismissProDialog();
		        	Message msg = new Message();
		        	msg.obj = rst.msg;
		        	// On success the server message is posted as code 8, and additemcart treats it
		        	// as the new cart count.
		        	if(ShowService.checkAvailable(rst)){
			        	msg.what = 8;
			        	handler.sendMessage(msg);
		        	}else{
		        		msg.what = 11;
		        		handler.sendMessage(msg);
		        	}
		        };
		    }.start();
	}
	
	/**
	 * "0" hides the badge, and any other string is shown as the count. The add button is enabled
	 * again in both cases because AddCart disabled it.
	 */
	private void additemcart(String count){
		if(count.equals("0")){
			mCartCount.setVisibility(View.GONE);
		}else{
			mCartCount.setText(count);	
			mCartCount.setVisibility(View.VISIBLE);
		}
		
		mAddCart.setEnabled(true);
	}
		
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages are
	 * handled there. Codes without a case, such as 5 from setCollect and 30 from LoadCartData,
	 * fall to default and are ignored.
	 */
	private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
        	super.dispatchMessage(msg);
        	switch (msg.what) {
			case 0: //加载失败
				UIHelper.showToast("加载数据失败!");
				break;
			case 1: //加载成功
				ss_shopping_detail.this.scrollViewdetail.setVisibility(View.VISIBLE);
				ss_shopping_detail.this.mLinearLayout.setVisibility(View.VISIBLE);
				// Detail views come first, then design chips, the bundle strip and reviews. Totals
				// come last because they read the stepper, the detail bean and the bundles.
				setDetailData();
				setDesignPrice();
				setRelItems();
				setEvl(msg.obj);
				setCollocationTotal();
				break;
			case 6: //收藏结果
				UIHelper.showToast(msg.obj.toString()+"!");
				break;
			case 8: //购物车数量
				additemcart(msg.obj.toString());
				break;
			case 10:
				UIHelper.showToast("增加购物车成功!");
			case 11: //增加购物车失败
				mAddCart.setEnabled(true);
				UIHelper.showToast("增加购物车失败!");
				break;
			default:
				break;
			}
        }
    };
	
	/**
	 * Passes the screen's own detail bean and lists to the service. Case 1 of the handler renders
	 * those same objects after this thread reports success.
	 */
	void LoadData(){
		UIHelper.showProDialog(ss_shopping_detail.this, "");
		new Thread(){
	        public void run() {
	        	ShowService.Result rst = ShowServiceImpl.getThis().getProjectDetail(
	        			ss_shopping_detail.this.mDetailData,
	        			ss_shopping_detail.this.mDesignPrices,
	        			ss_shopping_detail.this.mRelItems,
	        			ss_shopping_detail.this.mEvls,
	        			ss_shopping_detail.this.itemid,
	        			ss_shopping_detail.this.uid);
	        	UIHelper.dismissProDialog();
	        	Message msg = new Message();
	        	msg.obj = rst.data;
	        	// Set before the message is posted, so the buy button sees the real count once
	        	// loading has finished. rst.data1 must not be null here.
	        	mEvlOrder = rst.data1.toString();
	        	if(ShowService.checkAvailable(rst)){
		        	msg.what = 1;
		        	handler.sendMessage(msg);
	        	}else{
	        		msg.what = 0;
	        		handler.sendMessage(msg);
	        	}
	        };
	    }.start();
	}
    
    /**
     * Empties the stored cart list, then asks for the item count. On success the count string goes
     * to the badge through code 8.
     */
    void LoadCartData(){
    	SS_StoredData.getThis().getCartsData().clear();
    	new Thread(){
	        public void run() {
	        	ShowService.Result rst = ShowServiceImpl.getThis().getCartItemsCount(uid, "1");
	        	UIHelper.dismissProDialog();
	        	Message msg = new Message();
	        	msg.obj = rst.msg;
	        	
	        	if(ShowService.checkAvailable(rst)){
		        	msg.what =  8;
		        	handler.sendMessage(msg);
	        	}else{
	        		msg.what = 30;
	        		handler.sendMessage(msg);
	        	}
	        };
	    }.start();
    }
    
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 80dp at density
	 * 2.75 gives 220.5, which becomes 220.
	 */
	public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
   }
	
	private void setItemsCartClear(){
		new Thread(){
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setItemsCartClear(uid, "1");
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)){
					
				}
			};
		}.start();
	}
	
	private void SynCart(){
		new Thread(){
	        public void run() {
	        	JSONObject ojb = getCartData();
	        	try {
	        		ShowService.Result rst = ShowServiceImpl.getThis().getSynCart(uid,
	        				ojb.getString("item_id"),
	        				ojb.getString("rel_id"),
	        				ojb.getString("rel_price"),
	        				ojb.getString("num"),
	        				ojb.getString("ischeck"));
					UIHelper.dismissProDialog();
					if(ShowService.checkAvailable(rst)){
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        };
	    }.start();
	}
	
	private JSONObject getCartData(){
		JSONObject json = new JSONObject();
		String tempitem_ids = "";
		String temprel_ids = "";
		String temprel_price = "";
		String tempnum = "";
		String tempischeck = "";
		List<Ss_ItemsCart> carts = SS_StoredData.getThis().getCartsData();
		for(Ss_ItemsCart item : carts){
			if(tempitem_ids.isEmpty()){
				tempitem_ids = item.getItem_id();
			}else{
				tempitem_ids = tempitem_ids+","+item.getItem_id();
			}
			
			if(item.getRelItems().size() == 0){
				if(temprel_ids.isEmpty()){
					temprel_ids = "0";
					temprel_price = item.getItem_price();
					tempischeck = item.getIscheck();
				}else{
					temprel_ids = temprel_ids+","+"0";
					temprel_price = temprel_price+","+item.getItem_price();
					tempischeck = tempischeck+","+item.getIscheck();
				}
			}else{
				if(temprel_ids.isEmpty()){
					temprel_ids = "0";
					temprel_price = item.getRel_price();
					tempischeck = item.getIscheck();
				}else{
					temprel_ids = temprel_ids+","+item.getRel_id();
					temprel_price = temprel_price+","+item.getRel_price();
					tempischeck = tempischeck+","+item.getIscheck();
				}
			}
			
			if(tempnum.isEmpty()){
				tempnum = item.getNum();
			}else{
				tempnum = tempnum + "," + item.getNum();
			}
		}
		
		try {
			json.put("item_id", tempitem_ids);
			json.put("rel_id", temprel_ids);
			json.put("rel_price", temprel_price);
			json.put("num", tempnum);
	        json.put("ischeck", tempischeck);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
		// Re-enabled on every resume, including after returning from the sign-in, bundle or cart
		// screens.
		showBackButton(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ss_project_showdetail:
				Intent intent = new Intent(); 
			    intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_detail_collocation"); 
			    Bundle b = new Bundle();
			    try {
			    	mDetailData.setBuyCount(mBuyCount.getValue());
					String detaildata = JSON.toJSONString(mDetailData);
					b.putString("detaildata",  detaildata);
					String relitems = ((JSONArray)JSON.toJSON(mRelItems)).toJSONString();
					b.putString("relitems",  relitems);
					b.putString("desinger_type",  design_type);
					intent.putExtras(b);
				    startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is shared with the sign-in screen, which answers 1 without data: the user may
		// be signed in now.
		if(requestCode == 1 && SS_StoredData.getThis().isLogin())
			uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		// The bundle screen answers resultCode 1 with JSON for the detail and the bundles. Both
		// fields are replaced by the parsed copies, the stepper is restored, and only the strip
		// and the totals are rebuilt.
		if(requestCode == 1 && 
				resultCode == 1 && data != null)
		{
			 String detaildata = data.getStringExtra("detaildata");
			 String relitems = data.getStringExtra("relitems");
			 mDetailData = JSON.parseObject(detaildata, Ss_ItemsDetail_Detail.class);
			 mRelItems = JSON.parseArray(relitems,Ss_ItemsDetail_RelItems.class);
			 mBuyCount.setValue(mDetailData.getBuyCount());
			 setRelItems();
			 setCollocationTotal();
			 System.out.println("dd");
			
		}
		
		// After the cart screen, the badge shows the size of the stored cart list, and an empty
		// list hides it.
		if(requestCode == 2){
			if(SS_StoredData.getThis().getCartsData().size() == 0){
				mCartCount.setVisibility(View.GONE);
			}else{
				mCartCount.setText(String.valueOf(SS_StoredData.getThis().getCartsData().size()));
				mCartCount.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	 /** 
     * 图片适配器 
     */  
    private class GridAdapter extends BaseAdapter  
    {  
        /**
         * Holds the caller's list reference, which is the same list set as the grid's tag in
         * setEvl.
         */
        private ArrayList<String> pathList;
  
        public GridAdapter(ArrayList<String> listUrls)  
        {  
            pathList = listUrls;  
        }  
  
        public int getCount()  
        {  
            return pathList.size();  
        }  
  
        public String getItem(int position)  
        {  
            return pathList.get(position);  
        }  
  
        public long getItemId(int position)  
        {  
            return position;  
        }  
  
        public void setPathList(ArrayList<String> pathList)  
        {  
            this.pathList = pathList;  
        }  
  
  
        /**
         * Inflates a thumbnail only when no recycled view is offered, and keeps the ImageView in a
         * ViewHolder for reuse. Each bind loads the URL for the position and attaches a fresh
         * click listener.
         */
        public View getView(int position, View convertView, ViewGroup parent)  
        {  
            ViewHolder viewHolder;
            
            if (convertView == null) {  
            	viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.ss_h_img);
                viewHolder.hair_img = imageView;
                // Square thumbnails of mColumnWidth pixels, about 120dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth,
                        mColumnWidth);
                imageView.setLayoutParams(params);
                String hd = pathList.get(position);
                imageLoader.displayImage(hd, imageView, options);
                
                imageView.setTag(hd);
                convertView.setTag(viewHolder);
            } else {
            	viewHolder = (ViewHolder) convertView.getTag();  
            	imageLoader.displayImage(pathList.get(position), viewHolder.hair_img, options);
            }
            // Overwrites any earlier tag with the position, which the click listener turns into
            // the "index" extra.
            viewHolder.hair_img.setTag(position);
            viewHolder.hair_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The index travels as a string extra together with the full URL list, so the
					// viewer can open at the tapped picture.
					String index = v.getTag().toString();
					Intent intent = new Intent(ss_shopping_detail.this, ss_picturesshow.class); 
					intent.putStringArrayListExtra("images", pathList);
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
             
            return convertView;  
        }  
  
        class ViewHolder
        {
        	ImageView hair_img;  
        }
       
    }  
	
}
