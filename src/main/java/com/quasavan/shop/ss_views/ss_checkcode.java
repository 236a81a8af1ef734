/*
 * Shows the check codes for one order in a pull-to-refresh list. onCreate reads the order id from
 * the launching intent and calls refresh, which resets the page counter and hands off to append.
 * append fetches the codes on a background thread through ShowServiceImpl and posts a success or
 * failure message to the handler. The handler clears or fills the shared row list and tells the
 * adapter, which draws each row from that same list. Pulling down repeats refresh; pulling up
 * calls append without resetting the page counter.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.quasavan.shop.ss_bean.Ss_CheckCodeBean;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_checkcode extends BaseActivity implements
		OnInnerClickListener {

	PullToRefreshListView mClassListView = null;
	
	/**
	 * Backing list handed to the adapter itself; the handler changes it in place, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	List<Ss_CheckCodeBean> mItemsDatas = new ArrayList<Ss_CheckCodeBean>();
	/**
	 * Written by the background thread in append and read by the handler once the result message
	 * arrives.
	 */
	List<Ss_CheckCodeBean> tmpItemsData = null;
	

	RelativeLayout footLayout = null;
	ClassItemAdapter mClassItem = null;
	
	/**
	 * At 1 the next result replaces the list; the handler raises it after a first load that
	 * brought rows, and refresh sets it back to 1.
	 */
	int nextPage = 1;
	String cate_id = "1";
	/**
	 * Overwritten in onCreate with the launching intent's "oid" extra before the first fetch, then
	 * sent with every getOrderCheckCode call.
	 */
	String oid = "3";

	ImageLoader imageLoader = null;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ss_checkcount, 0);
		
		oid = this.getIntent().getStringExtra("oid");
		
		setRichTitle(R.layout.ss_topbartitle, "验证码", "CHECK CODE");

		
		InitImageLoad();

		mClassListView = (PullToRefreshListView) findViewById(R.id.ss_paycount_list);
		mClassListView.getRefreshableView().setDivider(
				new ColorDrawable(0xffedefef));
		mClassListView.getRefreshableView().setDividerHeight(5);
		mClassListView.setOnRefreshListener(refreshListener2);
		mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			
			}
		});
		
		// The adapter stores this same mItemsDatas reference, so later changes to that list drive
		// the rows.
		mClassItem = new ClassItemAdapter(this, mItemsDatas);
		mClassListView.setAdapter(mClassItem);
		// First load runs on every creation with the page counter at 1.
		refresh();
	}
	
	private void InitImageLoad() {
		imageLoader = ImageLoader.getThis(99399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_img)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
	}


	void refresh() {
		// Resetting to 1 makes the handler clear the list before adding the new result.
		nextPage = 1;
		append();
	}

	void append() {

		// The worker thread closes this dialog as soon as the service call returns, whether it
		// succeeded or failed.
		UIHelper.showProDialog(this, "");

		new Thread() {
			public void run() {
				tmpItemsData = new ArrayList<Ss_CheckCodeBean>();
			
				// Blocking service call kept off the main thread; the list found in rst.data, not
				// the one passed in, is what the handler later reads.
				ShowService.Result rst = ShowServiceImpl.getThis().getOrderCheckCode(tmpItemsData, oid);
				
				tmpItemsData = (List<Ss_CheckCodeBean>) rst.data;
				
				UIHelper.dismissProDialog();
				
				Message msg = new Message();
				if (ShowService.checkAvailable(rst))
				{
	
					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);
				}
				else
				{
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private static final int WHAT_LOAD_CLASS_OK = 1;

	/**
	 * 验证码数据加载成功
	 */
	private static final int WHAT_APPEND_ARTICLE_OK = 2;

	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;


	// 处理Handler
	private Handler handler = new Handler() {
		// The handler was created on the thread that built the activity, so these view updates run
		// there rather than on the fetch thread.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:

				// 首次加载或者刷新时清空数据
				if (nextPage == 1)
				{
					mItemsDatas.clear();
					mClassItem.notifyDataSetChanged();
				}
				// 没有数据时显示空提示，没有更多数据时提示已全部加载，否则追加数据
				if (tmpItemsData.size() == 0 && nextPage == 1)
				{
					mClassListView.setEmptyText("没有数据~");
				}
				else if (nextPage > 1)
				{
					// Reached whenever nextPage is above 1, empty result or not: after a first
					// load of 4 rows nextPage is 2, so a pull-up leaves those 4 rows as they are
					// and only shows this toast.
					UIHelper.showToast("已全部加载!");
				}
				else
				{
					mItemsDatas.addAll(tmpItemsData);
					mClassItem.notifyDataSetChanged();
					// The page counter only moves on when the first page brought rows. The request
					// is not paged, so a later result just shows the "all loaded" toast.
					nextPage++;
				}
				mClassListView.onRefreshComplete();
				mClassListView.setEmptyText("无数据~");
				break;

			case WHAT_APPEND_ARTICLE_FAIL:
				UIHelper.showToast("加载数据失败!");
				mClassListView.onRefreshComplete();
				mClassListView.setEmptyText("无数据~");
				break;
			
			}
		};
	};

	/**
	 * Both directions reuse the same fetch; only pull-down resets nextPage first.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			append();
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
		switch (v.getId()) {
		}

	}

	/**
	 * Inner class, so getView can use the activity's imageLoader and options, which InitImageLoad
	 * sets before the adapter is attached.
	 */
	public class ClassItemAdapter extends BaseAdapter {
		private Context context;
		private List<Ss_CheckCodeBean> listItems;
		private OnInnerClickListener innerClickListener;

		public ClassItemAdapter(Context context, List<Ss_CheckCodeBean> listItems) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder as tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ss_checkcode_item, null);
			
				viewHolder.title = (TextView) convertView.findViewById(R.id.ss_checkcode_title);
				viewHolder.text = (TextView) convertView.findViewById(R.id.ss_checkcode_text);
				viewHolder.status = (TextView) convertView.findViewById(R.id.ss_checkcode_status);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.ss_pc_avatarimg);


				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Ss_CheckCodeBean bean = listItems.get(position);
			
			viewHolder.title.setText(bean.getItem_title());
			viewHolder.text.setText(bean.getCheck_code_text());
			imageLoader.displayImage(bean.getItem_img(),
					viewHolder.img, options);
			
			// Status "1" marks a consumed code and lightens both the status and code text; any
			// other status string is shown as not consumed.
			if(bean.getStatus().equals("1"))
			{
				viewHolder.status.setText("已消费");
				viewHolder.status.setTextColor(0xffedddd1);
				viewHolder.text.setTextColor(0xffedddd1);
			}
			else
				viewHolder.status.setText("未消费");


			return convertView;
		}

	
		
		
		class ViewHolder {

		TextView title;
		TextView text;
		TextView status;
		ImageView img;

		}

	}
}
