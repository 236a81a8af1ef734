/*
 * Shows the logged-in user's score history in a pull-to-refresh list. onCreate reads the uid from
 * stored login info, binds the adapter to mItemsDatas and starts a first load. append() fetches
 * rows on a background thread into tmpItemsData and posts an outcome code to handler, which merges
 * the rows on the main thread. mItemsDatas is shared by reference with ClassItemAdapter and is
 * changed only inside handler, each time followed by notifyDataSetChanged. nextPage decides
 * whether a result replaces the list or only reports that all rows are loaded.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_MyScoreBean;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_myscore extends BaseActivity implements OnInnerClickListener{

	private static final int WHAT_LOAD_CLASS_OK = 1;
	/**
	 * Message codes posted by the worker thread in append() to handler; only these two are ever
	 * sent.
	 */
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	PullToRefreshListView mClassListView = null;
	List<Ss_MyScoreBean> mItemsDatas = new ArrayList<Ss_MyScoreBean>();
	/**
	 * Replaced by the worker thread on each append() and read by handler after the message
	 * arrives.
	 */
	List<Ss_MyScoreBean> tmpItemsData = null;
	RelativeLayout footLayout = null;
	ClassItemAdapter mClassItem = null;
	
	/**
	 * A value of 1 means the next successful result replaces the list. refresh() resets it, and
	 * handler raises it to 2 once the first rows are added, so a later pull-up only shows the
	 * all-loaded toast.
	 */
	int nextPage = 1;
	String uid = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ss_myscore, 0); 
        setRichTitle(R.layout.ss_topbartitle,"我的积分","MY SCORE");
        
        // The uid is read once here and reused by every later load.
        uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
        
		mClassListView = (PullToRefreshListView) findViewById(R.id.ss_myscore_list);
        
        mClassListView.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
        mClassListView.getRefreshableView().setDividerHeight(2);
        // The adapter keeps a reference to mItemsDatas itself, so rows added by handler appear
        // after notifyDataSetChanged.
        mClassItem = new ClassItemAdapter(this, mItemsDatas);
        
        mClassListView.setAdapter(mClassItem);
        mClassListView.setOnRefreshListener(refreshListener2);
        // Initial load, which goes through the same first-page path as a pull-down.
        refresh();
	}
	
	
	/**
	 * Resetting to page 1 makes handler clear the old rows and refill them from the new result.
	 */
	void refresh(){
		nextPage = 1;
		append();
	}
	
	/**
	 * 加载更多
	 */
	void append() {
		// The dialog is shown from the calling thread and dismissed from the worker thread once
		// the service returns.
		UIHelper.showProDialog(this, "");
		new Thread(){
			public void run() {
				// A fresh list each time, so the service fills an empty list and handler never
				// sees rows from an earlier call.
				tmpItemsData = new ArrayList<Ss_MyScoreBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().getUserScore(tmpItemsData,uid);
				UIHelper.dismissProDialog();
				Message msg = new Message();
				// checkAvailable alone chooses between the OK and FAIL codes; on failure
				// tmpItemsData is not read.
				if (ShowService.checkAvailable(rst)) {
					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);
				} else {
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			};
		}.start();
		
	}
	
	/**
	 * Created during activity construction, so it runs on the main thread. super.dispatchMessage
	 * runs first, then the switch acts on the same message.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				if (nextPage == 1) {
					// Old rows are cleared before the new result is judged, so a refresh that
					// returns nothing leaves an empty list showing the empty text.
					mItemsDatas.clear();
					mClassItem.notifyDataSetChanged();
				}
				// An empty first page shows the empty-list text. The request is not paged, so a
				// later page only reports that everything is loaded; nextPage advances only when
				// the first page added rows.
				if (tmpItemsData.size() == 0 && nextPage == 1) {
					mClassListView.setEmptyText("没有数据~");
				} else if (nextPage > 1) {
					UIHelper.showToast("已全部加载!");
				} else {
					mItemsDatas.addAll(tmpItemsData);
					
					mClassItem.notifyDataSetChanged();
					nextPage++;
				}
				// The pull-to-refresh spinner is reset here and on the failure branch.
				mClassListView.onRefreshComplete();
				break;
				
			// Failure leaves the current rows and nextPage unchanged, so the next pull retries the
			// same step.
			case WHAT_APPEND_ARTICLE_FAIL:
				UIHelper.showToast("加载数据失败!");
				mClassListView.onRefreshComplete();
				break;
			}
		};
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
	 * This listener is registered on mClassListView in onCreate, so pull gestures reach refresh() or
	 * append().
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
	
	/**
	 * Renders Ss_MyScoreBean rows. Because listItems is the activity's mItemsDatas, getCount and
	 * getView always reflect what handler last put there.
	 */
	public class ClassItemAdapter extends BaseAdapter {
		private List<Ss_MyScoreBean> listItems;
		private Context context;
		private OnInnerClickListener innerClickListener;

		public ClassItemAdapter(Context context, List<Ss_MyScoreBean> listItems) {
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
			// The row position doubles as its id; ids are not stable across a refresh.
			return position;
		}
			
		class ViewHolder {
			TextView action, score, create_time;
		
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				
			ViewHolder viewHolder = null;
			// A new row view is inflated only when none is recycled. Its three TextViews are
			// cached in a ViewHolder stored as the tag and reused when the view comes back as
			// convertView.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_myscoreitem, null);
				
				viewHolder.action = (TextView) convertView.findViewById(R.id.ss_myscore_action);
				viewHolder.create_time = (TextView) convertView.findViewById(R.id.ss_myscore_create_time);
				viewHolder.score = (TextView) convertView.findViewById(R.id.ss_myscore_score);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			Ss_MyScoreBean ar = listItems.get(position);
			viewHolder.action.setText(ar.getAction());
			// The score is shown with a "分" suffix, e.g. a score of 10 becomes "10分".
			viewHolder.score.setText(ar.getScore() + "分");
			viewHolder.create_time.setText(ar.getCreate_time());
			
			return convertView;
		}
	}		
}
