/*
 * Builds one row per list entry from widget_valuation_item and fills in three TextViews. getView
 * inflates a row only when the ListView offers no recycled view, and caches the looked-up views in
 * a ViewHolder stored as the row's tag, so later calls only set text.
 */
package com.quasavan.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasavan.shop.bean.ValuationBean;
import com.pribebex.quasavan.R;

import java.util.List;

/**
 * 评价列表 of GetComment: one row per ValuationBean (nick name, date, text). It keeps the caller's
 * list, which GetComment fills page by page before notifyDataSetChanged.
 */
public class AdpValuations extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held by reference, not copied, and getCount reads its size on every
	 * call, so entries the owner adds show up after notifyDataSetChanged.
	 */
	private List<ValuationBean> list;

	public AdpValuations(Context context, List<ValuationBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row to reuse: inflate with attachToRoot false, because the ListView adds the
		// row itself, then look up the three views once and keep them in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_valuation_item, parent, false);
			holder = new ViewHolder();
			holder.tvNick = (TextView) convertView.findViewById(R.id.widget_valuation_nick);
			holder.tvDate = (TextView) convertView.findViewById(R.id.widget_valuation_date);
			holder.tvContent = (TextView) convertView.findViewById(R.id.widget_valuation_content);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its ViewHolder, so the findViewById lookups are
			// skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		ValuationBean bean = list.get(position);
		holder.tvNick.setText(bean.nick_name);
		holder.tvDate.setText(bean.dateline);
		holder.tvContent.setText(bean.content);
		return convertView;
	}

	class ViewHolder {
		TextView tvNick;
		TextView tvDate;
		TextView tvContent;
	}
}
