/*
 * Binds ZEvaluateBean reviews into zevaluate_item rows: an avatar, a nickname, a level label
 * derived from the credits through StoredData, a date, the level text, the content, and up to
 * three picture thumbnails. Recycled rows are reused through a ViewHolder kept in the row's tag,
 * and each image view is cleared before it gets a new URI so it starts empty. Clicks on the row
 * body and on the three picture views are all sent to the OnInnerClickListener with the clicked
 * view and the row position.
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

import com.quasavan.shop.bean.ZEvaluateBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.widget.RecycleCornerImageView;
import com.pribebex.quasavan.R;

import java.util.List;

public class ZEvaluateItem extends BaseAdapter
{
	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();
	private List<ZEvaluateBean> listArticles;
	private Context context;
	private OnInnerClickListener innerClickListener;

	public ZEvaluateItem(Context context, List<ZEvaluateBean> listArticles, OnInnerClickListener l)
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
		// Built per call so the captured position matches the row being bound, including rows that
		// are recycled.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zevaluate_item, null);
			viewHolder.imgAvatar = (RecycleCornerImageView) convertView.findViewById(R.id.imgAvatar);
			// The scale type is set only at inflation; it stays on the view when the row is
			// reused.
			viewHolder.imgAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			viewHolder.tvXiaofeiCost = (TextView) convertView.findViewById(R.id.tvXiaofeiCost);
			viewHolder.loMain = (LinearLayout) convertView.findViewById(R.id.loMain);
			viewHolder.llimg = (LinearLayout) convertView.findViewById(R.id.llimg);

			viewHolder.img1 = (RecycleCornerImageView) convertView.findViewById(R.id.img1);
			viewHolder.img2 = (RecycleCornerImageView) convertView.findViewById(R.id.img2);
			viewHolder.img3 = (RecycleCornerImageView) convertView.findViewById(R.id.img3);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ZEvaluateBean ar = listArticles.get(position);
		// Clearing first keeps a recycled view from starting out with the bitmap of the row it
		// showed before.
		viewHolder.imgAvatar.setImageBitmap(null);
		viewHolder.imgAvatar.setImageUri(ar.getavatar());
		viewHolder.imgAvatar.setCorner(6, 0);
		viewHolder.tvTitle.setText(ar.getnick_name());
		// The credits string is parsed with no guard, so a null value or a non-numeric value
		// throws out of getView.
		viewHolder.tvPrice.setText(StoredData.getThis().getLevel(Float.parseFloat(ar.getcredits())));
		viewHolder.tvDate.setText(ar.getcreate_time());
		viewHolder.tvStatus.setText(ar.getlevel_text());
		viewHolder.tvXiaofeiCost.setText(ar.getcontent());

		// A null picture list throws here. An empty list hides the whole picture strip.
		if (ar.getpics().size() == 0)
		{
			viewHolder.llimg.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.llimg.setVisibility(View.VISIBLE);
			// img2 and img3 are cleared before the loop. img1 needs no clearing here because index
			// 0 always exists when this branch runs. With two pictures, img1 and img2 are loaded
			// and img3 stays blank.
			viewHolder.img2.setImageBitmap(null);
			viewHolder.img3.setImageBitmap(null);
			// Only indices 0 to 2 are bound; any pictures beyond the third are ignored.
			for (int i = 0; i < ar.getpics().size(); i++)
			{
				if (i == 0)
				{
					viewHolder.img1.setImageBitmap(null);
					// Each element is cast to String, so a list holding any other type throws
					// ClassCastException.
					viewHolder.img1.setImageUri((String) ar.getpics().get(i));
					viewHolder.img1.setCorner(6, 0);
				}
				else if (i == 1)
				{
					viewHolder.img2.setImageBitmap(null);
					viewHolder.img2.setImageUri((String) ar.getpics().get(i));
					viewHolder.img2.setCorner(6, 0);
				}
				else if (i == 2)
				{
					viewHolder.img3.setImageBitmap(null);
					viewHolder.img3.setImageUri((String) ar.getpics().get(i));
					viewHolder.img3.setCorner(6, 0);
				}
			}
		}
		// Listeners are attached to all three picture views even when they are blank or the strip
		// is hidden. The receiver has to tell them apart by view id.
		viewHolder.loMain.setOnClickListener(listener);
		viewHolder.img1.setOnClickListener(listener);

		viewHolder.img2.setOnClickListener(listener);
		viewHolder.img3.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Holds one row's child views, looked up once at inflation.
	 */
	class ViewHolder
	{
		RecycleCornerImageView imgAvatar;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvDate;
		TextView tvStatus;
		TextView tvXiaofeiCost;
		LinearLayout loMain;
		LinearLayout llimg;
		RecycleCornerImageView img1, img2, img3;
	}

}
