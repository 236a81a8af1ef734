/*
 * Shows a paged, pull-to-refresh list of items for the category id passed in the launching intent,
 * and opens a detail screen when an item image is tapped. onCreate attaches an adapter that wraps
 * mItemsDatas itself, then calls refresh, which sets nextPage to 1 and runs append. append fetches
 * one page on a worker thread into tmpItemsData and posts an OK or FAIL code to handler. On the
 * main thread, handler merges that page into mItemsDatas, advances nextPage and ends the refresh
 * animation. Pulling down starts again at page 1, and pulling up requests the current nextPage.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_project_class extends BaseActivity implements OnInnerClickListener{

	private static final int WHAT_LOAD_CLASS_OK=1;
	/**
	 * Message codes handled by handler; append posts one of these two after each request.
	 */
	private static final int WHAT_APPEND_ARTICLE_OK=2;
	private static final int WHAT_APPEND_ARTICLE_FAIL=3;
	PullToRefreshListView mClassListView=null;
	List<Ss_ItemsData> mItemsDatas=new ArrayList<Ss_ItemsData>();
	/**
	 * Holds the page that append's worker thread fetched most recently; handler reads it when the
	 * OK message arrives and copies its rows into mItemsDatas.
	 */
	List<Ss_ItemsData> tmpItemsData=null;
	RelativeLayout footLayout=null;
	ClassItemAdapter mClassItem=null;
	/**
	 * Page number the next append will request. It starts at 1 and goes back to 1 on refresh.
	 * handler increments it only when a page comes back non-empty, so a pull-up after the last
	 * page asks for that same page again.
	 */
	int nextPage=1;
	String cate_id="1";
	private DisplayImageOptions options;
	ImageLoader imageLoader=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_project_class, 0);
		// Replaces the default "1"; if the intent has no cate_id extra, getStringExtra returns
		// null and that null is what gets sent to the service.
		cate_id=getIntent().getStringExtra("cate_id");
		setRichTitle(R.layout.ss_topbartitle, getIntent().getStringExtra("cate_name"), getIntent().getStringExtra("cate_name_eng"));
		InitImageLoad();
		mClassListView=(PullToRefreshListView)findViewById(R.id.ss_project_classlist);
		mClassListView.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		// With a height of 0, the divider drawable set just above takes no space between rows.
		mClassListView.getRefreshableView().setDividerHeight(0);
		mClassListView.setOnRefreshListener(refreshListener2);
		// The adapter keeps a reference to mItemsDatas rather than a copy, so the list changes
		// only when handler runs clear or addAll on it and then calls notifyDataSetChanged.
		mClassItem=new ClassItemAdapter(ss_project_class.this,mItemsDatas);
		mClassListView.setAdapter(mClassItem);
		refresh();
	}
	
	private void InitImageLoad(){
		// Gets the loader instance and initialises it with the default configuration before any
		// getView call uses it.
		imageLoader = ImageLoader.getThis(99399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		   	.showStubImage(R.drawable.default_img)          //设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_img) //设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory()                        //设置下载的图片是否缓存在内存中
			.cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
			.build();
	}
	
	/**
	 * 刷新数据
	 */
	void refresh(){
		// Resetting the page first makes handler treat the reply as page 1, which clears the old
		// rows.
		nextPage=1;
		append();
		
	}
	
	/**
	 * 添加数据
	 */
	void append(){
		// The dialog is shown on the UI thread here and dismissed from the worker thread once the
		// request returns, whether the request succeeded or failed.
		UIHelper.showProDialog(ss_project_class.this, "");
		new Thread(){
			public void run(){
				// A new list is made for each request; the service fills it in place, and handler
				// reads it later through the field.
				tmpItemsData=new ArrayList<Ss_ItemsData>();
				ShowService.Result rst=ShowServiceImpl.getThis().getProjectClass(tmpItemsData, cate_id, "1", nextPage);
				UIHelper.dismissProDialog();
				Message msg=new Message();
				if(ShowService.checkAvailable(rst)){
					msg.what=WHAT_APPEND_ARTICLE_OK;
					// Posting to handler moves all list and view changes onto the main thread.
					handler.sendMessage(msg);
				}else{
					msg.what=WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			}
		}.start();	
	}
	
	/**
	 * Pull-down restarts from page 1 through refresh; pull-up calls append with the current
	 * nextPage so the new page is added below the existing rows.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>(){

	/**
	 * 下拉刷新执行的方法
	 */	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();	
	}

	/**
	 * 上拉加载执行的方法
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		append();
		
	}};
	

	/**
	 * Created while the activity is being constructed, so it runs on the main thread's looper;
	 * super.dispatchMessage is called before the switch.
	 */
	private Handler handler=new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){			
			case WHAT_APPEND_ARTICLE_OK:
				// On page 1 the old rows are cleared even when the new page turns out to be empty,
				// and the list is told at once.
				if(nextPage==1){
					mItemsDatas.clear();
					mClassItem.notifyDataSetChanged();
				}
				// Worked cases: if page 1 comes back empty, the empty text is shown; if a later
				// page comes back empty, only the "all loaded" toast appears and nextPage stays
				// the same; any non-empty page is appended, so after pages 1 and 2 load, nextPage
				// is 3.
				if(tmpItemsData.size()==0&&nextPage==1){
					mClassListView.setEmptyText("没有数据~");
				}
				else if(tmpItemsData.size()==0&&nextPage>1){
					UIHelper.showToast("已全部加载!");
				}
				else{
					mItemsDatas.addAll(tmpItemsData);
					mClassItem.notifyDataSetChanged();
					nextPage++;
				}
				// Both the success and the failure path end the pull-to-refresh animation.
				mClassListView.onRefreshComplete();
				break;
			case WHAT_APPEND_ARTICLE_FAIL:
				// On failure, mItemsDatas and nextPage are left unchanged, so the next pull
				// repeats the same request.
				UIHelper.showToast("加载数据失败!");
				mClassListView.onRefreshComplete();
				break;
			}
		}	
	};
	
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
	public void onInnerClick(View v, int position) {
		switch(v.getId()){

		}
	}
	

	/**
	 * Binds each Ss_ItemsData to a row and reuses recycled rows through a ViewHolder stored in the
	 * view's tag.
	 */
	public class ClassItemAdapter extends BaseAdapter{
		private List<Ss_ItemsData> listItems=null;
		private Context context=null;
		private OnInnerClickListener innerClickListener=null;
		public ClassItemAdapter(Context context,List<Ss_ItemsData> tmplist){
			this.context=context;
			this.listItems=tmplist;
		}
		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int postion) {
			return listItems.get(postion);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.ss_project_listitem1, null);
				holder.hariimg=(ImageView)(convertView.findViewById(R.id.ss_project_hairimg));
				holder.project_go=(ImageView)(convertView.findViewById(R.id.ss_project_go));
				holder.hariimg.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.tvitem_desc=(TextView)(convertView.findViewById(R.id.ss_project_item_desc));
				holder.tvitem_price=(TextView)(convertView.findViewById(R.id.ss_project_item_price));
				holder.tvmarket_price=(TextView)(convertView.findViewById(R.id.ss_project_market_price));
				holder.order_count=(TextView)(convertView.findViewById(R.id.ss_project_listitem_count));
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			Ss_ItemsData ar=listItems.get(position);
			// Set on every bind, so it replaces the FIT_XY scale set when the row was first
			// inflated.
			holder.hariimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(ar.getItem_Img(), holder.hariimg,options);
			ViewTreeObserver vto = holder.hariimg.getViewTreeObserver();
			// A new layout listener is added on each bind and removes itself after its first
			// layout pass. It fixes the height to the width divided by 2.25, for example 720 px
			// wide gives 320 px tall.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
					@Override
					public void onGlobalLayout() {
						holder.hariimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						android.view.ViewGroup.LayoutParams para;
						para = holder.hariimg.getLayoutParams();
						para.height = (int) (holder.hariimg.getWidth()/2.25f);
						 holder.hariimg.setLayoutParams(para);
					}});
			holder.tvitem_desc.setText(ar.getItem_Title());
			holder.tvitem_price.setText("￥"+ar.getItem_Price());
			holder.tvmarket_price.setText("￥"+ar.getMarket_Price());
			holder.order_count.setText(ar.getOrder_Count()+"人做过");
			// Draws the market price with a line through it, next to the plain item price.
			holder.tvmarket_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			// The bound item is stored on the image tag so that the click listener reads whichever
			// item the row shows at click time, even after the row has been recycled.
			holder.hariimg.setTag(ar);
			holder.hariimg.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Ss_ItemsData idata=(Ss_ItemsData)view.getTag();
					Intent intent=new Intent();
					// Opens the detail screen by class name and passes the item's title and id as
					// strings under item_desc and item_id.
					intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_project_detail");
					Bundle b=new Bundle();
					b.putString("item_desc", idata.getItem_Title());
					b.putString("item_id", idata.getItem_Id().toString());
					intent.putExtras(b);
					startActivity(intent);
				}});
			return convertView;
		}
		/**
		 * Caches the row's child views so that a recycled row skips the findViewById lookups.
		 */
		class ViewHolder{
			ImageView hariimg;
			ImageView project_go;
			TextView tvitem_desc;
			TextView tvitem_price;
			TextView tvmarket_price;
			TextView order_count;
		}
	}
}
