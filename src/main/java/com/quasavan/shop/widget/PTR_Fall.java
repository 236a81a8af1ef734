/*
 * Pull-to-refresh wrapper around a multi-column list. The base class gets the list from
 * createRefreshableView, which also keeps it in mul, and calls isReadyForPullDown/Up to learn
 * whether the list sits at its top or bottom.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.pribebex.quasavan.R;

public class PTR_Fall extends PullToRefreshBase<MultiColumnListView> {

	private MultiColumnListView mul;
	public PTR_Fall(Context context) {
		super(context);
	}

	public PTR_Fall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
	
	/**
	 * 清除Fall中ImageView
	 */
	public void clearMemory(){
		// Does nothing if the list has not been created yet.
		if(mul!=null)
			mul.clearMemory();
	}
	
	@Override
	protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
		mul = new MultiColumnListView(context, attrs);
		mul.setId(R.id.plalist);
		return mul;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mul.isAtTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		return mul.isAtBottom();
	}
}
