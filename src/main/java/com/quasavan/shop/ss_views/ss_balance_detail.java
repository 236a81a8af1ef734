/*
 * Shows the logged-in user's balance history in three swipeable tabs: all records, expense records
 * and income records. The pager builds one Col per tab when that page is first needed and keeps it
 * in cols, so swiping back reuses the loaded list. Each Col fetches records on a worker thread
 * into tmpOrders and then posts itself to the activity's handler. On the main thread the handler
 * merges those records into the list the adapter shows. uid is read in onCreate before the pager
 * adapter is set, because each Col's fetch sends uid to the service.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quasavan.shop.ss_bean.Ss_BalanceItem;
import com.quasavan.shop.utils.UIHelper;
import com.viewpagerindicator.TabPageIndicator;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ss_balance_detail extends BaseActivity implements View.OnClickListener{
	private static final int WHAT_LOAD_CLASS_OK=1;		
	private static final int WHAT_APPEND_ARTICLE_OK=2;	
	private static final int WHAT_APPEND_ARTICLE_FAIL=3;
	private List<String> mHeads=new ArrayList<String>();
	RelativeLayout footLayout = null;
	/**
	 * Caches one Col per tab position; entries are never removed, so a page that is destroyed and
	 * rebuilt reuses the same list view and records instead of fetching again.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();
	TabPageIndicator indicator = null;
	ViewPager vp = null;
	BalancesPager mOrdersPager = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int mColumnWidth =60;
	String uid="1";
	String order_type="-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ss_balance_detail, 0);
		
		setRichTitle(R.layout.ss_topbartitle, "余额明细", "DETAILED");
		
		// Converts 80 dp to pixels for this screen's density.
		mColumnWidth = OtherUtils.dip2px(this, 80.0F);
		// Must be set before the adapter is attached below, because the first page's Col starts
		// its fetch with this uid.
		uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();
		// The order of these titles sets the tab order, and instantiateItem maps the titles to
		// category ids.
		mHeads.add("全部记录");
		mHeads.add("支出记录");
		mHeads.add("收入记录");
		
		vp = (ViewPager) findViewById(R.id.ss_b_d_pager);
		// ViewPager raises limits below 1 to 1, so at least one neighbouring page stays built.
		vp.setOffscreenPageLimit(0);

		indicator = (TabPageIndicator) findViewById(R.id.ss_b_d_indicator);
		mOrdersPager = new BalancesPager();
		vp.setAdapter(mOrdersPager);
		indicator.setViewPager(vp);
		
		initLoadImage();
		
	}
	/**
	 * 
	 * 描述：初始化加载图片
	 *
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
			
	/**
	 * Runs on the main thread and receives messages from Col worker threads, with the Col that
	 * made the request in msg.obj, so the handler knows which tab's list to update.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				Col col=(Col)msg.obj;	
				// A page-1 result replaces the list rather than extending it. For example, refresh
				// sets nextPage to 1; if 10 records arrive, the old rows are cleared, the 10 are
				// added, the list scrolls to the top and nextPage becomes 2.
				if(col.nextPage==1){
					col.listOrders.clear();
				}
				// An empty batch leaves nextPage unchanged, so the same page number applies to the
				// next load.
				if(col.tmpOrders.size()==0){
					UIHelper.showToast("已全部加载!");					
				}else{
					col.listOrders.addAll(col.tmpOrders);
					col.adpArticles.notifyDataSetChanged();
					if(col.nextPage==1)col.lv.getRefreshableView().setSelection(0);
					col.nextPage++;
				}
				// Empty text is shown only when this batch and the whole list are both empty.
				if(col.tmpOrders.size()==0&&col.listOrders.size()==0){
					col.lv.setEmptyText("无数据~");
				}
				// Ends the pull-to-refresh animation on both success and failure.
				col.lv.onRefreshComplete();
				break;
			case WHAT_APPEND_ARTICLE_FAIL:
				Col col1=(Col)msg.obj;		
				col1.tmpOrders=null;
				col1.lv.setEmptyText("无数据~");
				col1.lv.onRefreshComplete();
				break;
			// Codes 4 and 5 show toasts for order confirmation succeeding or failing.
			case 4:
				UIHelper.showToast("订单确认完成!");
				break;
			case 5:
				UIHelper.showToast("订单确认失败!");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {}	
	

	/**
	 * Holds the state of one tab: its list view, the rows on screen, the latest fetched batch and
	 * the next page number. It is also the click listener that its adapter calls for row clicks.
	 */
	private class Col implements OnInnerClickListener{
		PullToRefreshListView lv;
		List<Ss_BalanceItem> listOrders;
		/**
		 * Filled by the worker thread and then read by the handler on the main thread. The handler
		 * copies it into listOrders, so the adapter never sees a list that is still being filled.
		 */
		List<Ss_BalanceItem> tmpOrders;
		boolean isInitialized = false;
		String mclassId;
		String mcolTitle;
		BalanceDetailItemAdapter adpArticles;
		/**
		 * Only decides whether the handler clears the rows and scrolls to the top. It is not
		 * passed to the fetch call.
		 */
		int nextPage = 1;
		private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		};
		public Col(String classId, String colTitle) {
			listOrders = new ArrayList<Ss_BalanceItem>();
			nextPage = 1;
			this.mclassId = classId;
			this.mcolTitle = colTitle;
			// Inflated with no parent; the pager adds it to the container later.
			this.lv = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.ss_common_list, null);
			lv.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
			// 设置ListView的分割线的高度
			lv.getRefreshableView().setDividerHeight(20);
			adpArticles = new BalanceDetailItemAdapter(ss_balance_detail.this, listOrders,this);
			lv.setAdapter(adpArticles);
		}
		/**
		 * Resets to page 1 so that the handler replaces the current rows instead of adding to
		 * them.
		 */
		void refresh() {
			nextPage = 1;
			append();
		}
		void append() {
			UIHelper.showProDialog(ss_balance_detail.this, "");
			new Thread() {
				@Override
				public void run() {
					// A new list for each fetch, so the service fills a fresh batch rather than
					// the one the handler last merged.
					tmpOrders=new ArrayList<Ss_BalanceItem>();
						System.out.println("yrh"+mclassId);
						ShowService.Result rst=ShowServiceImpl.getThis().getBalanceAmountList(tmpOrders,uid,mclassId);
						UIHelper.dismissProDialog();
						// Either outcome posts a message, so the handler always runs
						// onRefreshComplete for this tab.
						if(ShowService.checkAvailable(rst)){
							Message msg=handler.obtainMessage(WHAT_APPEND_ARTICLE_OK, Col.this);
							handler.sendMessage(msg);
						}else{
							Message msg=handler.obtainMessage(WHAT_APPEND_ARTICLE_FAIL, Col.this);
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
	
	public class BalanceDetailItemAdapter extends BaseAdapter {
	    
	    private Context context;
	    private List<Ss_BalanceItem> listHairs;
	    private OnInnerClickListener innerClickListener;
	    
	    public BalanceDetailItemAdapter(Context context, List<Ss_BalanceItem> listHairs, OnInnerClickListener innerClickListener) {
	    	this.context = context;
	    	this.listHairs = listHairs;
	    	this.innerClickListener = innerClickListener;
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
			// Captures this row's position so that a click reports the row that was bound, even
			// after the view is recycled.
			final View.OnClickListener onClick_srh_btn = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (innerClickListener != null) {
						innerClickListener.onInnerClick(v, position);
					}
				}
			};
		
			Ss_BalanceItem info = listHairs.get(position);
			final ViewHolder viewHolder;
			// Finds the child views once per inflated row and stores them in the tag, so recycled
			// rows skip the findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_balance_detailitem,null);  
		        TextView type=(TextView) convertView.findViewById(R.id.ss_b_d_type);
				viewHolder.type=type;
		        TextView money=(TextView) convertView.findViewById(R.id.ss_b_d_money);
				viewHolder.money=money;
				TextView order_no=(TextView) convertView.findViewById(R.id.ss_b_d_order_no);
				viewHolder.order_no=order_no;
				TextView create_date=(TextView) convertView.findViewById(R.id.s_b_d_create_date);
				viewHolder.create_date=create_date;
				TextView balance=(TextView) convertView.findViewById(R.id.s_b_d_balance);
				viewHolder.balance=balance;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.create_date.setText(info.getCreate_date());
			viewHolder.money.setText(info.getMoney());
			viewHolder.order_no.setText("订单号:"+info.getOrder_no());
			viewHolder.type.setText(info.getType());
			// Rows whose type text is exactly 消费 (spending) get one money colour, and every other
			// type gets the other. A colour is set on every bind, so a recycled row never keeps
			// the previous row's colour.
			if(viewHolder.type.getText().equals("消费")){
				viewHolder.money.setTextColor(Color.parseColor("#CC2944"));
			}else{
				viewHolder.money.setTextColor(Color.parseColor("#22AC38"));
			}
			viewHolder.balance.setText("余额 "+info.getBalance());
			
			return convertView;
		}
	    
	    
		class ViewHolder {
			TextView type;          //明细类型
			TextView money;          //金额
			TextView order_no;          //订单号
			TextView create_date;          //日期
			TextView balance;          //余额
		}
	}
	
	class BalancesPager extends PagerAdapter {
		private Context context = ss_balance_detail.this;

		public BalancesPager() {
			super();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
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
			// Maps the tab title to the category id sent to the service. 支出记录 gives 1 and 收入记录
			// gives 2. Any other title, including 全部记录, keeps the default 0. The id is passed as
			// both the class id and the title.
			String diyCls = mHeads.get(position);
			
			Col col = cols.get(position);
			if (col == null) {
				String id="0";
				if(diyCls.equals("全部"))id="0";
				if(diyCls.equals("支出记录"))id="1";
				if(diyCls.equals("收入记录"))id="2";
				col = new Col(id, id);
				// The first fetch starts as soon as a page is first built, not when the tab
				// becomes visible.
				col.refresh();
				cols.put(position, col);
			}
			android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
			container.addView(col.lv, lp);
			// The list view itself is the page key, which is why isViewFromObject compares the two
			// by identity.
			return col.lv;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view; its Col stays in cols for reuse.
			container.removeView((View) object);
		}
		@Override
		public int getItemPosition(Object object) {
			// On any pager data change, every page is rebuilt. Because of the cols cache,
			// rebuilding re-adds the same list views rather than fetching again.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
