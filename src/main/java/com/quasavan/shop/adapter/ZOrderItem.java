/*
 * Binds ZOrderBean orders into zorder_item rows and sets the captions and visibility of two action
 * buttons from the order's numeric status, compared against StoredData.ORDER_STAUS values.
 * Recycled rows come back through a ViewHolder kept in the row's tag, so each status branch sets
 * the visibility of both buttons to overwrite whatever the previous order left. Clicks on the
 * delete button, the OK button and the row body all go to the OnInnerClickListener with the
 * clicked view and the position.
 */
package com.quasavan.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.CacheManager;

import com.quasavan.shop.bean.ZOrderBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.widget.RecycleCornerImageView;
import com.pribebex.quasavan.R;

import java.util.List;

public class ZOrderItem extends BaseAdapter
{
	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();
	private List<ZOrderBean> listArticles;
	private Context context;
	private OnInnerClickListener innerClickListener;

	public ZOrderItem(Context context, List<ZOrderBean> listArticles, OnInnerClickListener l)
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
		// Created on every call so the captured position follows the row as it is recycled.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zorder_item, null);
			viewHolder.imgAvatar = (RecycleCornerImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.imgAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			viewHolder.tvXiaofeiCost = (TextView) convertView.findViewById(R.id.tvXiaofeiCost);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			viewHolder.tvSum = (TextView) convertView.findViewById(R.id.tvSum);
			viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			viewHolder.btnOK = (Button) convertView.findViewById(R.id.btnOK);

			viewHolder.loMain = (LinearLayout) convertView.findViewById(R.id.loMain);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ZOrderBean ar = listArticles.get(position);
		// Clearing first means a reused view does not start with the previous order's image.
		viewHolder.imgAvatar.setImageBitmap(null);
		viewHolder.imgAvatar.setImageUri(ar.getthumb());
		viewHolder.imgAvatar.setCorner(6, 0);
		viewHolder.tvTitle.setText(ar.gettitle1());
		viewHolder.tvPrice.setText("￥" + ar.getprice());
		viewHolder.tvDate.setText(ar.getorder_time());
		// The status string must parse as an int; a non-numeric or null value throws out of
		// getView. The status is parsed again in each branch below.
		viewHolder.tvStatus.setText(StoredData.getThis().getOrderStutas(Integer.parseInt(ar.getstatus())));
		viewHolder.tvXiaofeiCost.setText("消费码: " + ar.getcheck_code());
		viewHolder.tvNum.setText("数量: " + ar.getnum());
		// tvPrice shows the price field, while tvSum shows pay_amount.
		viewHolder.tvSum.setText("￥" + ar.getpay_amount());

		// Statuses are checked in the order Cancel, Pay, Validate, Confirm, Eva, and the first
		// match wins. A cancelled order offers only a delete button.
		if (Integer.parseInt(ar.getstatus()) == StoredData.ORDER_STAUS.ORDER_S_Cancel.getIntVlue())
		{
			viewHolder.btnDelete.setText("删除");
			viewHolder.btnDelete.setVisibility(android.view.View.VISIBLE);
			viewHolder.btnOK.setVisibility(android.view.View.INVISIBLE);
		}
		else
		{
			// An order awaiting payment shows both buttons: delete and go-to-pay.
			if (Integer.parseInt(ar.getstatus()) == StoredData.ORDER_STAUS.ORDER_S_Pay.getIntVlue())
			{
				viewHolder.btnDelete.setText("删除");
				viewHolder.btnOK.setText("去支付");

				viewHolder.btnDelete.setVisibility(android.view.View.VISIBLE);
				viewHolder.btnOK.setVisibility(android.view.View.VISIBLE);
			}
			else
			{
				// In this state both buttons are hidden, so the caption set here is never seen.
				if (Integer.parseInt(ar.getstatus()) == StoredData.ORDER_STAUS.ORDER_S_Validate.getIntVlue())
				{
					viewHolder.btnDelete.setText("取消");

					viewHolder.btnDelete.setVisibility(android.view.View.INVISIBLE);
					viewHolder.btnOK.setVisibility(android.view.View.INVISIBLE);
				}
				else
				{
					// Only the OK button is shown, captioned as confirm.
					if (Integer.parseInt(ar.getstatus()) == StoredData.ORDER_STAUS.ORDER_S_Confirm.getIntVlue())
					{
						viewHolder.btnOK.setText("确认");
						viewHolder.btnDelete.setVisibility(android.view.View.INVISIBLE);
						viewHolder.btnOK.setVisibility(android.view.View.VISIBLE);
					}
					else
					{
						// Only the OK button is shown, captioned as go-to-evaluate.
						if (Integer.parseInt(ar.getstatus()) == StoredData.ORDER_STAUS.ORDER_S_Eva.getIntVlue())
						{
							viewHolder.btnOK.setText("去评价");
							viewHolder.btnDelete.setVisibility(android.view.View.INVISIBLE);
							viewHolder.btnOK.setVisibility(android.view.View.VISIBLE);
						}
						else
						{
							// Any other status hides both buttons. INVISIBLE keeps their layout
							// space, so row height does not change between statuses.
							viewHolder.btnDelete.setVisibility(android.view.View.INVISIBLE);
							viewHolder.btnOK.setVisibility(android.view.View.INVISIBLE);
						}
					}
				}

			}
		}
		// The same btnOK means pay, confirm or evaluate depending on status. The listener only
		// receives the view and the position, so the receiver must read the order's status to know
		// which action was clicked.
		viewHolder.btnDelete.setOnClickListener(listener);
		viewHolder.btnOK.setOnClickListener(listener);
		viewHolder.loMain.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Holds one row's child views, filled once when the row is inflated.
	 */
	class ViewHolder
	{
		RecycleCornerImageView imgAvatar;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvDate;
		TextView tvStatus;
		TextView tvXiaofeiCost;
		TextView tvNum;
		TextView tvSum;
		LinearLayout loMain;
		Button btnDelete;
		Button btnOK;
	}

}
