/*
 * Binds ZOrderBean orders into zorder_balance_item rows showing a thumbnail, the title, the paid
 * amount, the order time, a reason, a pick status and a consumption code. Recycled rows are reused
 * through a ViewHolder stored in the row's tag. Only the row body forwards clicks, passing the
 * view and the position to the OnInnerClickListener.
 */
package com.quasavan.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.CacheManager;

import com.quasavan.shop.bean.ZOrderBean;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.widget.RecycleCornerImageView;
import com.pribebex.quasavan.R;

import java.util.List;

public class ZOrderBalanceItem extends BaseAdapter
{
	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();
	private List<ZOrderBean> listArticles;
	private Context context;
	private OnInnerClickListener innerClickListener;

	public ZOrderBalanceItem(Context context, List<ZOrderBean> listArticles, OnInnerClickListener l)
	{
		this.context = context;
		this.listArticles = listArticles;
		innerClickListener = l;
	}

	@Override
	public int getCount()
	{
		return listArticles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listArticles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new listener is created per call so it reports the position this row is bound to now.
		View.OnClickListener listener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (innerClickListener != null)
					innerClickListener.onInnerClick(v, position); // 传出点击的内联元素和position
			}
		};
		ViewHolder viewHolder;

		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zorder_balance_item, null);
			viewHolder.imgAvatar = (RecycleCornerImageView) convertView.findViewById(R.id.imgAvatar);
			// Set once at inflation; the scale type persists when the row is reused.
			viewHolder.imgAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			viewHolder.tvPickStatus = (TextView) convertView.findViewById(R.id.tvPickStatus);
			viewHolder.tvXiaofeiCost = (TextView) convertView.findViewById(R.id.tvXiaofeiCost);
			viewHolder.loMain = (LinearLayout) convertView.findViewById(R.id.loMain);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ZOrderBean ar = listArticles.get(position);
		// Cleared before setting the new URI so a reused view starts empty instead of holding the
		// previous order's thumbnail.
		viewHolder.imgAvatar.setImageBitmap(null);
		viewHolder.imgAvatar.setImageUri(ar.getthumb());
		viewHolder.imgAvatar.setCorner(6, 0);
		viewHolder.tvTitle.setText(ar.gettitle1());
		// Built by string concatenation, so a null amount is shown as ￥null rather than throwing.
		viewHolder.tvPrice.setText("￥" + ar.getpay_amount());
		viewHolder.tvDate.setText(ar.getorder_time());
		// The status field shows the order's reason string, not a mapped status code.
		viewHolder.tvStatus.setText(ar.getreason());
		viewHolder.tvPickStatus.setText(ar.getPickStatus());
		viewHolder.tvXiaofeiCost.setText("消费码: " + ar.getcheck_code());
		// The row body is the only click target; the receiver gets just the view and the position
		// and must look the order up itself.
		viewHolder.loMain.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Holds one row's child views so they are looked up only once, at inflation.
	 */
	class ViewHolder
	{
		RecycleCornerImageView imgAvatar;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvDate;
		TextView tvStatus;
		TextView tvXiaofeiCost;
		TextView tvPickStatus;
		LinearLayout loMain;
	}

}
