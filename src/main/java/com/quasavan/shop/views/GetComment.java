/*
 * Shows a paged list of valuation entries for the id passed in the launching Intent, loading one
 * more page on each pull-up gesture. initParams writes the id extra and applyParams reads it back,
 * and then refresh starts from page 1. Each append fetches a page into tmpList on a background
 * thread. The handler then copies that page into the adapter's list on the main thread and ends
 * the pull-to-refresh state.
 */
package com.quasavan.shop.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.adapter.AdpValuations;
import com.quasavan.shop.bean.ValuationBean;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.ShowService.Result;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取评论的Activity
 * 
 */
public class GetComment extends BaseActivity implements
		OnRefreshListener<ListView> {
	private PullToRefreshListView lvComments;
	private List<ValuationBean> listValuations = new ArrayList<ValuationBean>();
	private AdpValuations adpValuations = new AdpValuations(this,
			listValuations);
	/**
	 * Holds one page from the service on the worker thread. It is cleared before every fetch and
	 * merged into listValuations only in the handler.
	 */
	private List<ValuationBean> tmpList = new ArrayList<ValuationBean>();
	private long hairerId;
	/**
	 * 1-based page number for the next fetch; after pages 1 and 2 load it holds 3.
	 */
	private int nextPage = 1;

	private final int WHAT_APPEND_OK = 1;
	private final int WHAT_APPEND_FAIL = WHAT_APPEND_OK + 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// There is no break here, so a successful page is added and then falls into the
			// failure case. Both paths notify the adapter and stop the refresh indicator.
			case WHAT_APPEND_OK:
				listValuations.addAll(tmpList);
			case WHAT_APPEND_FAIL:
				adpValuations.notifyDataSetChanged();
				lvComments.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isAppKilled comes from BaseActivity; when it is set, no views are built and nothing is
		// loaded.
		if (!isAppKilled) {
			setContentView(R.layout.common_ptrlist, 0);
			lvComments = (PullToRefreshListView) vMiddle;
			lvComments.setBackgroundColor(Color.WHITE);
			// Only a pull up at the end of the list calls onRefresh, which appends the next page
			// instead of reloading.
			lvComments.setMode(Mode.PULL_UP_TO_REFRESH);
			lvComments.setOnRefreshListener(this);
			ListView lvIn = lvComments.getRefreshableView();
			lvIn.setDivider(new ColorDrawable(Color.LTGRAY));
			lvIn.setDividerHeight(1);
			lvIn.setHeaderDividersEnabled(false);
			lvComments.setAdapter(adpValuations);

			// hairerId must be read before refresh, because the first append sends it to the
			// service.
			applyParams();
			refresh();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		append();
	}

	private void refresh() {
		listValuations.clear();
		adpValuations.notifyDataSetChanged();
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {

			@Override
			public void run() {
				tmpList.clear();
				Result rst = ShowServiceImpl.getThis().getValuationList(
						tmpList, hairerId, nextPage);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_APPEND_OK);
					// nextPage stays unchanged on failure, so the next pull asks for the same page
					// again.
					nextPage++;
				} else {
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			}
		}.start();
	}

	public static void initParams(Intent intent, long hairerId) {
		intent.putExtra("hairerId", hairerId);
	}

	private void applyParams() {
		// Falls back to 0 when the extra is absent, for example if the caller never used
		// initParams.
		hairerId = getIntent().getLongExtra("hairerId", 0);
	}
}
