/*
 * Shows the shop home screen: a looping banner carousel, four featured item slots, three tab
 * buttons and a list of item rows, all filled from a shopping service. onCreate binds the views
 * and hides the scroll view, and InitData then runs getShopping on a worker thread with the
 * banner, item and featured lists. On message 1 the handler makes the page visible and runs
 * InitHead, setOverVal and InitItems on the main thread. Tapping a tab calls LoadItemData, whose
 * worker fills a new list and posts message 3. The handler swaps that list into mItemBeans only
 * when its request number is still the latest, and banner, slot and row taps open a detail or web
 * screen through intents.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.adbanner.CircleFlowIndicator;
import com.quasavan.shop.adbanner.ViewFlow;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsBannerData;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.AcWebView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the four featured slots and the three tab buttons; the other
 * views get their own anonymous listeners.
 */
public class ss_Shopping extends BaseActivity  implements OnClickListener {
	
    private ViewFlow mViewFlow;  
	private CircleFlowIndicator mFlowIndicator;
	private DisplayImageOptions options;  
    
    /**
     * InitHead fills these as parallel lists, one entry per banner, so index i in each refers to
     * the same banner; the carousel adapter holds these same list objects.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> linkUrlArray = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
    private ImageLoader imageLoader;  
    
    RelativeLayout footLayout=null;
    /**
     * These three lists are passed to getShopping in InitData and are read by the handler only
     * after message 1 arrives.
     */
    List<Ss_ItemsBannerData> mBannerBeans=new ArrayList<Ss_ItemsBannerData>();
    List<Ss_ItemsData> mItemBeans=new ArrayList<Ss_ItemsData>();
    /**
     * Feeds the four featured slots; entries past the fourth are never shown.
     */
    List<Ss_ItemsData> mOverValBeans=new ArrayList<Ss_ItemsData>();
    ItemAdapter mItemAdapter=null;
	ListView mItemListView=null;
	
	Button  mSell=null;
	Button  mRecommend=null;
	Button  mSpecial=null;
	
    RelativeLayout mShopItem1=null;
    RelativeLayout mShopItem2=null;
    RelativeLayout mShopItem3=null;
    RelativeLayout mShopItem4=null;
    ImageView mAllClass=null;
    ImageView mMyOrder=null; 
    FrameLayout mAdframe=null; 
    ImageView mPersonCenter=null;
    com.quasavan.shop.widget.CustomScrollView mScrollView=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ss_shopping, 0);
        setRichTitle(R.layout.ss_topbartitle, "商城","SHOPPING");
        
         
        
        mScrollView=(com.quasavan.shop.widget.CustomScrollView)findViewById(R.id.scrollView1);
        mAdframe=(android.widget.FrameLayout)findViewById(R.id.adframe);
        // Keeps the banner frame at half its width on each global layout pass; a 1080 px wide
        // frame gets a 540 px height. The listener is never removed, so it runs again on every
        // later layout.
        ViewTreeObserver vto = mAdframe.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
        	@Override
			public void onGlobalLayout() {		
        		LayoutParams params=mAdframe.getLayoutParams();
        		params.height=(int)(mAdframe.getWidth()/2.0F);
        		mAdframe.setLayoutParams(params);	
			}
        });
        
        // Stays hidden until the first load succeeds; handler message 1 is the only place that
        // shows it, so after a failed load the page stays empty apart from the toast.
        mScrollView.setVisibility(View.GONE);
        
        
        mViewFlow = (ViewFlow) findViewById(R.id.ss_shopping_viewflow);
        mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.ss_shopping_viewflowindic);  
        
        
        
        mAllClass=(ImageView)findViewById(R.id.ss_shopping_allclass);
        mAllClass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				// The target is started by class name, so renaming that activity would not be
				// caught at compile time.
				intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_classification");
				startActivity(intent);
				
			}
        });
        
        mMyOrder=(ImageView)findViewById(R.id.ss_shopping_myorder);
        mMyOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Login is checked against StoredData here, while the person-centre button checks
				// SS_StoredData; both send a signed-out user to sign-in with request code 1.
				if (!StoredData.getThis().isLogin()) { 
					startActivityForResult(new Intent(ss_Shopping.this, ss_Signin.class), 1); 
				}else{
					Intent intent=new Intent(ss_Shopping.this, ss_myorder.class);
					intent.putExtra("myorder", "1");
					startActivity(intent);					
				}


				
			}
        });
        
        
        mPersonCenter=(ImageView)findViewById(R.id.ss_shopping_personcenter);
        mPersonCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SS_StoredData.getThis().isLogin()) { 
					startActivityForResult(new Intent(ss_Shopping.this, ss_Signin.class), 1); 
				}else{
					// MakeMy is reached through the static MainActivity.instance, so this relies
					// on that activity having set it.
					MainActivity.instance.MakeMy();					
				}
				
			}
        });
        
        
        // The slots and the tabs share this activity's onClick, which tells them apart by view id.
        mShopItem1=(RelativeLayout)findViewById(R.id.ss_shop_item1);
        mShopItem1.setOnClickListener( this );
        mShopItem2=(RelativeLayout)findViewById(R.id.ss_shop_item2);
        mShopItem2.setOnClickListener( this );
        mShopItem3=(RelativeLayout)findViewById(R.id.ss_shop_item3);
        mShopItem3.setOnClickListener( this );
        mShopItem4=(RelativeLayout)findViewById(R.id.ss_shop_item4);
        mShopItem4.setOnClickListener( this );
        
        mItemTitle1=(TextView)findViewById(R.id.ss_shop_item_title1);
        mItemTitle2=(TextView)findViewById(R.id.ss_shop_item_title2);
        mItemTitle3=(TextView)findViewById(R.id.ss_shop_item_title3);
        mItemTitle4=(TextView)findViewById(R.id.ss_shop_item_title4);
        mItemPrice1=(TextView)findViewById(R.id.ss_shop_item_price1);
        mItemPrice2=(TextView)findViewById(R.id.ss_shop_item_price2);
        mItemPrice3=(TextView)findViewById(R.id.ss_shop_item_price3);
        mItemPrice4=(TextView)findViewById(R.id.ss_shop_item_price4);
        mItemImg1=(ImageView)findViewById(R.id.ss_shop_img1);
        mItemImg2=(ImageView)findViewById(R.id.ss_shop_img2);
        mItemImg3=(ImageView)findViewById(R.id.ss_shop_img3);
        mItemImg4=(ImageView)findViewById(R.id.ss_shop_img4);
        
        mSell=(Button)findViewById(R.id.ss_shop_sell);
        mSell.setOnClickListener(this);
        mRecommend=(Button)findViewById(R.id.ss_shop_recommend);
        mRecommend.setOnClickListener(this);
        mSpecial=(Button)findViewById(R.id.ss_shop_special);
        mSpecial.setOnClickListener(this); 
        
        // initLoadImage must run before InitData, since every render path the handler starts uses
        // imageLoader and options.
        initLoadImage();
        InitData();
    }
    
    /**
     * Rebuilds the item list by hand inside a LinearLayout rather than through an adapter. Old
     * rows are removed first, then one inflated row per entry in mItemBeans is added in list
     * order; an empty list leaves the container empty.
     */
    private void InitItems(){
    	LinearLayout hairsLayout = (LinearLayout) findViewById(R.id.ss_shop_itemlist);
        hairsLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        
        for (Ss_ItemsData itemData : mItemBeans) {
            try {
            View itemView = layoutInflater.inflate(R.layout.ss_shopping_classification_listitem,null);
            // Each row carries its data as a tag, so the click listener reads the item back from
            // the view instead of capturing it.
            itemView.setTag(itemData);
            itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Ss_ItemsData item=(Ss_ItemsData)v.getTag();
		        	loadDetail(item);

				
			}
			});            
            ImageView item_img=(ImageView)itemView.findViewById(R.id.ss_shop_item_img);
            TextView  item_title=(TextView)itemView.findViewById(R.id.ss_shop_item_title);
            TextView  item_desc=(TextView)itemView.findViewById(R.id.ss_shop_item_desc);
            TextView  item_price=(TextView)itemView.findViewById(R.id.ss_shop_item_price);
            TextView  market_price=(TextView)itemView.findViewById(R.id.ss_shop_market_price);
            TextView  order_count=(TextView)itemView.findViewById(R.id.ss_shop_order_count);
            order_count.setText("已售"+itemData.getOrder_Count()+"件");
            imageLoader.displayImage(itemData.getItem_Img(), item_img , options);
            item_title.setText(itemData.getItem_Title());
            item_desc.setText(itemData.getItem_Desc());
            item_price.setText("￥"+itemData.getItem_Price());
           
            market_price.setText("￥"+itemData.getMarket_Price());
            //给原价加上删除线
            market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );  
            hairsLayout.addView(itemView);
            }catch(Exception e){
            	e.printStackTrace();            	
            }
        }        
    	
    }
    /**
     * Sets up the activity-wide loader and display options used by InitItems, setOverVal and
     * ItemAdapter. The default image shows while loading and for an empty URI, and images are
     * cached in memory and on disk.
     */
    private void initLoadImage(){
        //图片加载配置  
        imageLoader = ImageLoader.getThis(993399);  
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);  
        imageLoader.init(config);  
        options = new DisplayImageOptions.Builder()
        		.showStubImage(R.drawable.default_img)
        		.showImageForEmptyUri(R.drawable.default_img) 
        		.cacheInMemory() 
        		.cacheOnDisc().build(); 

    }
    
    TextView mItemTitle1;
    TextView mItemTitle2;
    TextView mItemTitle3;
    TextView mItemTitle4;    
    TextView mItemPrice1;
    TextView mItemPrice2;
    TextView mItemPrice3;
    TextView mItemPrice4;    
    ImageView mItemImg1;
    ImageView mItemImg2;
    ImageView mItemImg3;
    ImageView mItemImg4;

    /**
     * Copies up to four entries of mOverValBeans into the fixed slots, stopping at the list size.
     * With two entries, slots 1 and 2 get text, image and tag, while slots 3 and 4 keep their
     * layout contents and no tag, so onClick ignores taps on them. An empty list changes nothing.
     */
    private void setOverVal(){
    	if (mOverValBeans.size()>0){
    		mShopItem1.setTag(mOverValBeans.get(0));
    		mItemTitle1.setText(mOverValBeans.get(0).getItem_Title());
    		mItemPrice1.setText("￥"+mOverValBeans.get(0).getItem_Price());
    		// Image errors are caught per slot, so one bad image does not stop the later slots
    		// from being filled.
    		try{
    			imageLoader.displayImage(mOverValBeans.get(0).getItem_Img(), mItemImg1, options);
    		}catch (Exception e){
    			e.printStackTrace();
    		}
    		
    		if (mOverValBeans.size()>1){
    			mShopItem2.setTag(mOverValBeans.get(1));
    			mItemTitle2.setText(mOverValBeans.get(1).getItem_Title());
    			mItemPrice2.setText("￥"+mOverValBeans.get(1).getItem_Price());
        		try{
        			imageLoader.displayImage(mOverValBeans.get(1).getItem_Img(), mItemImg2, options);
        		}catch (Exception e){
        			e.printStackTrace();
        		}
    		}
    		
    		if (mOverValBeans.size()>2){
    			mShopItem3.setTag(mOverValBeans.get(2));
    			mItemTitle3.setText(mOverValBeans.get(2).getItem_Title());
    			mItemPrice3.setText("￥"+mOverValBeans.get(2).getItem_Price());

        		try{
        			imageLoader.displayImage(mOverValBeans.get(2).getItem_Img(), mItemImg3, options);
        		}catch (Exception e){
        			e.printStackTrace();
        		} 
    		}
    		
    		if (mOverValBeans.size()>3){
    			mShopItem4.setTag(mOverValBeans.get(3));
    			mItemTitle4.setText(mOverValBeans.get(3).getItem_Title());
    			mItemPrice4.setText("￥"+mOverValBeans.get(3).getItem_Price());
        		try{
        			imageLoader.displayImage(mOverValBeans.get(3).getItem_Img(), mItemImg4, options);
        		}catch (Exception e){
        			e.printStackTrace();
        		}          
    		}
    	}
    }

    /**
     * Copies each banner's image, link and id into the parallel lists. Only when at least one
     * banner exists does it set up the carousel with a looping adapter, the indicator and a 3000
     * ms auto-advance.
     */
    private void InitHead(){     	
    	for (Ss_ItemsBannerData item:mBannerBeans){
            imageUrlList.add( item.getBannner_img() );  
            linkUrlArray.add(item.getBanner_url());
            titleList.add(item.getBanner_id().toString());
            
    	}
    	if (linkUrlArray.size()>0){
    	
    	mViewFlow.setAdapter(new ImagePagerShoppingAdapter(this,imageUrlList,linkUrlArray,titleList).setInfiniteLoop(true)); 
        mViewFlow.setmSideBuffer(imageUrlList.size()); 
        mViewFlow.setFlowIndicator(mFlowIndicator); 
        mViewFlow.setTimeSpan(3000);  
        // Starting at size times 1000 puts the carousel deep inside the Integer.MAX_VALUE range,
        // so the user can swipe backwards. That index is a multiple of size, so getPosition maps
        // it to the first banner: with 3 banners it starts at 3000, and 3000 % 3 = 0.
        mViewFlow.setSelection(imageUrlList.size() * 1000);  
        mViewFlow.startAutoFlowTimer();  }    	
    }
    
    /**
     * Opens the detail screen by class name. The key item_desc carries the item title and item_id
     * carries the id as a string; the banner click uses the same keys.
     */
    private void loadDetail(Ss_ItemsData item){
    	Intent intent=new Intent();
        intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_detail");
        Bundle bundle = new Bundle();  
        bundle.putString("item_desc", item.getItem_Title());
        bundle.putString("item_id", item.getItem_Id().toString());

        intent.putExtras(bundle);
        startActivity(intent);		    	
    }
    
    /**
     * Runs on the main thread, so all view work for the loaders happens here. Message 2 only shows
     * a toast and carries no request number, so every failed load shows it, even a superseded tab
     * request.
     */
    private Handler handler = new Handler(){  
    	
    	@Override
        public void dispatchMessage(Message msg) { 
        	super.dispatchMessage(msg);
        	switch(msg.what){
        	// Shows the page first, then fills banner, slots and list from the lists the service
        	// call was given.
        	case 1:
        		mScrollView.setVisibility(View.VISIBLE);
				InitHead();
				setOverVal();
				InitItems();
        		break;
        	case 2:
    			UIHelper.showToast("加载数据失败!"); 
        		break;
        	case 3:
        		// Drops a reply from an earlier tab request. After tapping sell (request 1) and
        		// then special (request 2), a late reply with arg1 = 1 is ignored because
        		// mItemRequest is now 2.
        		if (msg.arg1!=mItemRequest) break;
        		mItemBeans.clear();
        		// The list is emptied and refilled rather than replaced, so mItemBeans stays the
        		// same object.
        		mItemBeans.addAll((List<Ss_ItemsData>)msg.obj);
        		
        		InitItems();
        		break;
        	default:
        			
        	}
        }
    };
    
    /**
     * Shows a progress dialog on the parent activity, runs getShopping off the main thread, and
     * posts message 1 on success or 2 on failure. The dialog is dismissed before the result is
     * checked, so it closes in both cases.
     */
    void InitData(){
		UIHelper.showProDialog(this.getParent(),"");
		new Thread(){
    		public void run() {
    			ShowService.Result result= ShowServiceImpl.getThis().getShopping(mBannerBeans,
						mItemBeans,mOverValBeans);
				UIHelper.dismissProDialog();
				
    			Message msg=new Message();
				if( ShowService.checkAvailable(result) ){
					msg.what=1;
					handler.sendMessage(msg);							 
				}else{
					msg.what=2;
					handler.sendMessage(msg);				
				}  						    			
    		}
    	}.start();
    }     
    
    /**
     * The type string picks the tab: "1" for sell, "2" for recommend and "3" for special, matching
     * the buttons in onClick. The worker fills its own list, which replaces the shown list on the
     * main thread; only the latest request is applied.
     */
    private int mItemRequest=0;
    void LoadItemData(final String type){
		UIHelper.showProDialog(this.getParent(),"");
		// Incremented on the main thread before the worker starts, so each tap gets a larger
		// number than any request still in flight.
		final int request=++mItemRequest;
		new Thread(){
    		public void run() {
    			// Each request gets a fresh list, so the worker never touches mItemBeans; only the
    			// handler changes it.
    			List<Ss_ItemsData> items=new ArrayList<Ss_ItemsData>();
    			ShowService.Result result= ShowServiceImpl.getThis().getShopSpecial(items,type);
				UIHelper.dismissProDialog();    			
    			Message msg=new Message();
				if( ShowService.checkAvailable(result) ){
					msg.what=3;
					msg.arg1=request;
					msg.obj=items;
					handler.sendMessage(msg);							 
				}else{
					msg.what=2;
					handler.sendMessage(msg);				
				}  						    			
    		}
    	}.start();
    }

    /**
     * Feeds the banner carousel. In loop mode it reports Integer.MAX_VALUE items and folds every
     * position back into the real lists through position modulo size.
     */
    public class ImagePagerShoppingAdapter extends BaseAdapter {    
        
        private List<String> imageIdList;    
        private Context context;    
        private int size;    
        private List<String> linkUrlArray;
        private boolean isInfiniteLoop;
        private List<String> urlTitlesList;
        private DisplayImageOptions options; 
        private ImageLoader imageLoader;  
        public ImagePagerShoppingAdapter(Context context, List<String> imageIdList,List<String> urllist,List<String> urlTitlesList) {    
            this.context = context;    
            this.imageIdList = imageIdList;    
            // size is taken once here, so getPosition never reaches banners added to the list
            // after construction; a null list gives size 0.
            this.size = imageIdList == null ? 0 : imageIdList.size();    
            this.linkUrlArray=urllist;
            this.urlTitlesList=urlTitlesList;
            isInfiniteLoop = false;
            // Uses its own loader instance and options, separate from the activity's.
            imageLoader = ImageLoader.getThis(99999);
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);  
            imageLoader.init(config);            
        	options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_img)
            .showImageForEmptyUri(R.drawable.default_img) 
            .cacheInMemory() 
            .cacheOnDisc().build();            

        }
        
        @Override    
        public int getCount() {    
   
            return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
        }    
    
        @Override    
        public Object getItem(int position) {
            // Both return the raw position rather than the folded one, so in loop mode callers see
            // values up to Integer.MAX_VALUE.
            return position;
        }    
    
        @Override    
        public long getItemId(int position) {
            return position;
        }    
    
        @Override    
        public View getView(final int position, View view, ViewGroup container) {    
            ViewHolder holder;    
            // A recycled view keeps its ViewHolder as a tag; only a new view gets the fill-parent
            // size and FIT_XY setup.
            if (view == null) {    
                holder = new ViewHolder();    
                view = holder.imageView = new ImageView(context);    
                holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY); 
                view.setTag(holder);    
            } else {    
                holder = (ViewHolder) view.getTag();    
            }    

	        imageLoader.displayImage(imageIdList.get(getPosition(position)), holder.imageView , options);

            
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
            // A new listener is set on every bind so the click uses this bind's position; the link
            // and title are looked up at click time through the same folding.
            holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String url = linkUrlArray.get(getPosition(position));  
					String title=urlTitlesList.get(getPosition(position)); 
					// A link containing http opens in the web view. Any other value is taken as an
					// item id and opens the detail screen with an empty item_desc.
					if(url.contains("http")){
						Bundle bundle = new Bundle();  
						bundle.putString("url", url);
						bundle.putString("title", title);
				    	Intent intent=new Intent(context,AcWebView.class);
				    	AcWebView.initParams(intent, url);
				    	context.startActivity(intent); 						
					}else{
							//跳到商品详情界面
					        Intent intent = new Intent(ss_Shopping.this, ss_shopping_detail.class);  
							Bundle bundle = new Bundle();  
							bundle.putString("item_desc", "");
							bundle.putString("item_id", url);
					        intent.putExtras(bundle);
							startActivity(intent);
						
					}
					
				}
            	
            });
            return view;    
        }    

        /**
         * With 4 banners, position 4002 maps to 2; outside loop mode the position is used as is.
         */
        private int getPosition(int position) {    
            return isInfiniteLoop ? position % size : position;    
        }    
    
        public boolean isInfiniteLoop() {    
            return isInfiniteLoop;    
        }    
    
        /**
         * Returns the adapter itself so the call can be chained inside setAdapter, as InitHead
         * does.
         */
        public ImagePagerShoppingAdapter setInfiniteLoop(boolean isInfiniteLoop) {    
            this.isInfiniteLoop = isInfiniteLoop;    
            return this;    
        }    
    
        private class ViewHolder {    
            ImageView imageView;    
        }
    }     
    
    /**
     * Binds Ss_ItemsData rows to the same layout InitItems uses and reuses views through a
     * ViewHolder. It renders with the outer activity's imageLoader and options, so initLoadImage
     * must have run first.
     */
    public class ItemAdapter extends BaseAdapter{
    	   
        private Context context;    
        private List<Ss_ItemsData> listItems;
        private OnInnerClickListener innerClickListener;
        
    	public ItemAdapter(Context context,List<Ss_ItemsData> listItems){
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

		class ViewHolder {
			ImageView item_img;
			TextView item_title;
			TextView item_desc;
			TextView item_price;
			TextView market_price;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ss_shopping_classification_listitem, null);
				viewHolder.item_img = (ImageView) convertView
						.findViewById(R.id.ss_shop_item_img);
				viewHolder.item_img.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.item_title = (TextView) convertView
						.findViewById(R.id.ss_shop_item_title);
				viewHolder.item_desc = (TextView) convertView
						.findViewById(R.id.ss_shop_item_desc);
				viewHolder.item_price = (TextView) convertView
						.findViewById(R.id.ss_shop_item_price);
				viewHolder.market_price = (TextView) convertView
						.findViewById(R.id.ss_shop_market_price);
				convertView.setTag(viewHolder);
			}
			else {   
            	viewHolder = (ViewHolder) convertView.getTag();   
			} 
			
			
			Ss_ItemsData item=listItems.get(position);
			// Image errors are caught so the text fields of that row are still filled.
			try {
				imageLoader.displayImage(item.getItem_Img(), viewHolder.item_img , options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.item_title.setText(item.getItem_Title());
			viewHolder.item_desc.setText(item.getItem_Desc());
			viewHolder.item_price.setText("￥"+item.getItem_Price());
			viewHolder.market_price.setText("￥"+item.getMarket_Price());
			viewHolder.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			
			return convertView;
		}

    
    	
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
		// Hides the base class's back button each time the screen comes back to the foreground.
		showBackButton(false);	
	}	
	
	
	/**
	 * Sign-in results for request code 1 arrive here and are only passed to the base class, so
	 * signing in does not reload the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onClick(View arg0) {
		// Converts 520 dp to pixels through Util.dip2px on every click, even for the slot cases
		// that never use it.
		int TitleHeight=Util.dip2px(this, 520.0F);

		switch(arg0.getId()){
		case R.id.ss_shop_item1:
        	// A slot with no tag was not filled by setOverVal, so the tap is ignored.
        	if (arg0.getTag()!=null){
        		Ss_ItemsData item=(Ss_ItemsData)arg0.getTag();
        		loadDetail(item);
        	}		
			break;
		case R.id.ss_shop_item2:
        	if (arg0.getTag()!=null){
        		Ss_ItemsData item=(Ss_ItemsData)arg0.getTag();
        		loadDetail(item);
        	}				
			break;
		case R.id.ss_shop_item3:
        	if (arg0.getTag()!=null){
        		Ss_ItemsData item=(Ss_ItemsData)arg0.getTag();
        		loadDetail(item);
        	}				
			break;
		case R.id.ss_shop_item4:
        	if (arg0.getTag()!=null){
        		Ss_ItemsData item=(Ss_ItemsData)arg0.getTag();
        		loadDetail(item);
        	}		
			break;
		// Each tab marks itself checked and the other two unchecked, scrolls to the fixed offset,
		// then requests that tab's items. When taps come quickly, the request number checked in
		// the handler decides which reply is shown.
		case R.id.ss_shop_special:
    		mSell.setBackground(getResources().getDrawable(R.drawable.ss_shopping_nocheck_btn));
    		mRecommend.setBackground(getResources().getDrawable(R.drawable.ss_shopping_nocheck_btn));
    		mSpecial.setBackground(getResources().getDrawable(R.drawable.ss_shopping_check_btn));
    		mScrollView.scrollTo(0, TitleHeight);
    		LoadItemData("3");
			break;
		case R.id.ss_shop_recommend:
    		mSell.setBackground(getResources().getDrawable(R.drawable.ss_shopping_nocheck_btn));
    		mRecommend.setBackground(getResources().getDrawable(R.drawable.ss_shopping_check_btn));
    		mSpecial.setBackground(getResources().getDrawable(R.drawable.ss_shopping_nocheck_btn));
    		mScrollView.scrollTo(0, TitleHeight);
    		LoadItemData("2");
			break;
		case R.id.ss_shop_sell:
    		mSell.setBackground(getResources().getDrawable(R.drawable.ss_shopping_check_btn));
    		mRecommend.setBackground(getResources().getDrawable(R.drawable.ss_shopping_nocheck_btn));
    		mSpecial.setBackground(getResources().getDrawable(R.drawable.ss_shopping_nocheck_btn));
    		mScrollView.scrollTo(0, TitleHeight);
    		LoadItemData("1");
			break;
			
		}
		
	}
	
}
