/*
 * Shows the users who joined the order named by the oid intent extra in a pull-to-refresh list,
 * and opens ss_My for a tapped row. refresh and append show a progress dialog and start a thread
 * that asks ShowServiceImpl for the join details. That thread stores the result in tmpItemsData
 * and posts a message code to handler. The handler merges tmpItemsData into mItemsDatas, which the
 * adapter shares by reference, and advances nextPage. ClassItemAdapter draws each entry with its
 * avatar, nickname, amount and time.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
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
import com.quasavan.shop.ss_bean.Ss_PayCountUserInfo;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_paycount extends BaseActivity  implements OnInnerClickListener {
	/**
	 * The codes chain to 1, 2 and 3; the handler acts only on 2 (loaded) and 3 (failed).
	 */
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = WHAT_LOAD_CLASS_OK + 1;
	private static final int WHAT_APPEND_ARTICLE_FAIL = WHAT_APPEND_ARTICLE_OK + 1;
	PullToRefreshListView mClassListView = null;
	List<Ss_PayCountUserInfo> mItemsDatas = new ArrayList<Ss_PayCountUserInfo>();
	/**
	 * Written by the worker thread in append and read by the handler once the message arrives.
	 */
	List<Ss_PayCountUserInfo> tmpItemsData = null;
	RelativeLayout footLayout = null;
	ClassItemAdapter mClassItem = null;
	/**
	 * While this is 1, the next successful result replaces the list instead of adding to it.
	 */
	int nextPage = 1;
	String cate_id = "1";
	/**
	 * Overwritten in onCreate by the oid intent extra, which is null when the extra is absent.
	 */
	String oid = "583";
	ImageLoader imageLoader = null;
	private DisplayImageOptions options;

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity;
	 * super.dispatchMessage runs before the switch below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);

			switch (msg.what) {

			case WHAT_APPEND_ARTICLE_OK:

				if (nextPage == 1) {
					// Clearing on page 1 makes a pull-down replace the rows rather than duplicate
					// them.
					mItemsDatas.clear();

				}

				// An empty first page shows the empty text. The request is not paged, so a later
				// page only shows a toast. Rows are added and nextPage is advanced only when the
				// first page returned data.
				if (tmpItemsData.size() == 0 && nextPage == 1) {
					mClassListView.setEmptyText("没有数据~");
				} else {
					if (nextPage > 1) {
						UIHelper.showToast("已全部加载!");
					} else {
						mItemsDatas.addAll(tmpItemsData);
						mClassItem.notifyDataSetChanged();
						nextPage++;
					}
				}

				mClassListView.onRefreshComplete();
				mClassListView.setEmptyText("无数据~");

				break;

			case WHAT_APPEND_ARTICLE_FAIL:
				UIHelper.showToast("加载数据失败!");
				mClassListView.onRefreshComplete();
				mClassListView.setEmptyText("无数据~");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 下拉刷新
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets nextPage to 1 through refresh, while pull-up keeps it. Trace:
			// refresh returns 3 rows, so the list shows 3 and nextPage becomes 2; a later pull-up
			// then only shows the toast.
			refresh();

		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			append();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		setContentView(R.layout.ss_paycount, 0);
		// Must be read before refresh at the end of onCreate, since append sends oid to the
		// service.
		oid = this.getIntent().getStringExtra("oid");
		setRichTitle(R.layout.ss_topbartitle, "拼单详情", "MERGE DETAILS");
		InitImageLoad();
		mClassListView = (PullToRefreshListView) findViewById(R.id.ss_paycount_list);
		// Opaque ARGB colour, with a divider height of 5 pixels set below.
		mClassListView.getRefreshableView().setDivider(
				new ColorDrawable(0xffedefef));
		mClassListView.getRefreshableView().setDividerHeight(5);
		mClassListView.setOnRefreshListener(refreshListener2);
		mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The item is resolved through the AdapterView's own adapter, so position is
				// matched against what that adapter returns.
				Ss_PayCountUserInfo dc = (Ss_PayCountUserInfo) adapterView
						.getAdapter().getItem(position);
				Intent intent = new Intent(ss_paycount.this, ss_My.class);
				intent.putExtra("cuid", dc.getUid().toString());
				startActivity(intent);
			}
		});
		// The adapter holds mItemsDatas itself, so the handler's addAll followed by
		// notifyDataSetChanged is what updates the rows.
		mClassItem = new ClassItemAdapter(ss_paycount.this, mItemsDatas);
		mClassListView.setAdapter(mClassItem);
		// Loads the first page as soon as the activity is created.
		refresh();

	}

	private void InitImageLoad() {
		imageLoader = ImageLoader.getThis(99399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// A stub image shows while loading and when the avatar URI is empty; loaded images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();// 构建完成
	}

	void refresh() {
		nextPage = 1;
		append();
	}

	void append() {

		// Shown on the calling thread, then dismissed from the worker thread once the service
		// returns.
		UIHelper.showProDialog(ss_paycount.this, "");
		new Thread() {

			@Override
			public void run() {

				tmpItemsData = new ArrayList<Ss_PayCountUserInfo>();
				// The empty list is handed to the service, and rst.data then replaces it as what
				// the handler will read.
				ShowService.Result rst = ShowServiceImpl.getThis().getJoinDetail(tmpItemsData, oid);
				tmpItemsData = (List<Ss_PayCountUserInfo>) rst.data;
				UIHelper.dismissProDialog();
				Message msg = new Message();
				// 如果请求数据可用
				if (ShowService.checkAvailable(rst)) {

					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);

				} else {
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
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
	public class ClassItemAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView avatarimg;
			TextView nick_name;
			TextView amount;
			TextView time;
		}

		private OnInnerClickListener innerClickListener;
		private Context context;
		private List<Ss_PayCountUserInfo> listItems;

		public ClassItemAdapter(Context context,
				List<Ss_PayCountUserInfo> listItems) {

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
		public long getItemId(int id) {

			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// A recycled row reuses the holder stored in its tag, so the four views are looked up
			// only when the row is first inflated.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ss_paycount_item, null);
				viewHolder.avatarimg = (ImageView) convertView
						.findViewById(R.id.ss_pc_avatarimg);
				viewHolder.nick_name = (TextView) convertView
						.findViewById(R.id.ss_pc_nick_name);
				viewHolder.amount = (TextView) convertView
						.findViewById(R.id.ss_pc_amount);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.ss_pc_time);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Ss_PayCountUserInfo ar = listItems.get(position);
			viewHolder.nick_name.setText(ar.getNick_name());
			// The amount is prefixed with ¥ and the time with a fixed label; both show whatever
			// the getters return.
			viewHolder.amount.setText("¥" + ar.getAmount());
			viewHolder.time.setText("时间:" + ar.getCreate_time());
			viewHolder.avatarimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
			imageLoader.displayImage(ar.getAvatar(), viewHolder.avatarimg,
					options);
			// The row's data object is tagged onto the avatar, and the avatar's click listener has
			// an empty body.
			viewHolder.avatarimg.setTag(ar);
			viewHolder.avatarimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			
			return convertView;
		}

	}
	/**
	 * Every view id falls to default, so no click is handled here.
	 */
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		default:
			break;
		}

	}
}
