/*
 * Binds ShareImageBean items to rows of the zero_item layout, reusing row views through a
 * ViewHolder kept in each view's tag. getView clears and sets the thumbnail, writes the title,
 * prices, coin and order counts, strikes through the shop price, and shows the commission strip
 * only when the commission is a nonzero number.
 */
package com.quasavan.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.CacheManager;

import com.quasavan.shop.bean.ShareImageBean;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.widget.RecycleCornerImageView;
import com.pribebex.quasavan.R;

import java.util.List;

public class ZeroBuyItem extends BaseAdapter {

	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();

	/**
	 * Held by reference; getCount, getItem and getView all index into this same list.
	 */
	private List<ShareImageBean> listArticles;
	private Context context;
	private OnInnerClickListener innerClickListener;

	public ZeroBuyItem(Context context, List<ShareImageBean> listArticles,
			OnInnerClickListener listener) {
		this.context = context;
		this.listArticles = listArticles;
		this.innerClickListener = listener;
	}

	@Override
	public int getCount() {
		return listArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return listArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (innerClickListener != null)
					innerClickListener.onInnerClick(view, position);
			}
		};

		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			// Inflating with a null parent drops the root's layout params from the XML; the holder
			// then caches each child so later binds skip findViewById.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zero_item, null);

			viewHolder.imgAvatar = (RecycleCornerImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.imgAvatar.setScaleType(ImageView.ScaleType.FIT_XY);

			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvCoin = (TextView) convertView
					.findViewById(R.id.tvCoin);
			viewHolder.tvShopPrice = (TextView) convertView
					.findViewById(R.id.tvShopPrice);
			viewHolder.tvUse = (TextView) convertView.findViewById(R.id.tvUse);
			viewHolder.tvCollect = (TextView) convertView
					.findViewById(R.id.tvCollect);

			viewHolder.llCommision = (LinearLayout) convertView
					.findViewById(R.id.llCommision);
			viewHolder.tvCommision = (TextView) convertView
					.findViewById(R.id.tvCommision);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置控件内容

		ShareImageBean ar = listArticles.get(position);

		// Clearing first stops a recycled row from showing the previous item's picture.
		viewHolder.imgAvatar.setImageBitmap(null);
		viewHolder.imgAvatar.setImageUri(ar.getThumb());
		viewHolder.imgAvatar.setCorner(6, 0);

		viewHolder.tvTitle.setText(ar.getTitle());

		viewHolder.tvPrice.setText("￥" + ar.getPrice());
		viewHolder.tvCoin.setText(ar.getcoin());
		viewHolder.tvShopPrice.setText("店面价: ￥" + ar.getshop_price());
		// The flag lives on this TextView's paint, so it stays on a recycled row; setting it on
		// every bind keeps all rows alike.
		viewHolder.tvShopPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		viewHolder.tvUse.setText(ar.getorder_count() + "人用过");
		viewHolder.tvCollect.setText(ar.getorder_count() + "人收藏");
		

		// The empty check runs first so Double.parseDouble never gets an empty string; a value
		// such as "0.00" parses to 0 and hides the strip, while "3.5" shows "分红: ￥3.5". Text that
		// is not a number throws NumberFormatException.
		if (!ar.getCommision().isEmpty()
				&& Double.parseDouble(ar.getCommision()) != 0) {
			viewHolder.tvCommision.setText("分红: ￥" + ar.getCommision());
			viewHolder.llCommision.setVisibility(View.VISIBLE);
		} else {
			// GONE takes the strip out of the layout and also undoes the VISIBLE left by an item
			// this recycled row showed before.
			viewHolder.llCommision.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvPrice;
		TextView tvCoin;
		TextView tvShopPrice;
		TextView tvUse;
		TextView tvCollect;
		TextView tvCommision;
		
		LinearLayout llCommision;

		RecycleCornerImageView imgAvatar;
	}

}
