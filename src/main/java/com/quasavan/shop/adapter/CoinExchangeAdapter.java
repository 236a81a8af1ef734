/*
 * Binds a list of ZeroBuyBean records into rows of a list view, inflating coin_exchange_item once
 * per new row and reusing recycled rows through a ViewHolder stored in the row's tag. getView
 * fills the text fields from the bean, computes an after-exchange price from the price and coin
 * strings, and loads the user avatar through the shared image cache. A click on the avatar is
 * passed to the OnInnerClickListener given at construction, along with the row position. The list
 * is held by reference and is not copied, so getCount and getView always read its current
 * contents.
 */
package com.quasavan.shop.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.CacheManager;

import com.quasavan.shop.bean.ZeroBuyBean;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.utils.RoundImageView;
import com.quasavan.shop.widget.RecycleImageView;
import com.pribebex.quasavan.R;

import java.util.List;

public class CoinExchangeAdapter extends BaseAdapter
{
	/**
	 * One cache instance is created when the class loads and is shared by every instance of this
	 * adapter.
	 */
	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();
	private List<ZeroBuyBean> listArticles;
	private Context context;
	private OnInnerClickListener innerClickListener;

	public CoinExchangeAdapter(Context context, List<ZeroBuyBean> listArticles, OnInnerClickListener l)
	{
		this.context = context;
		this.listArticles = listArticles;
		innerClickListener = l;
	}

	@Override
	public int getCount()
	{
		// The constructor does not check for null, so a null list throws here.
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
		// The id is the position itself, so ids are not stable when items are inserted or removed.
		return position;
	}

	/**
	 * Reuses the ViewHolder that is stored as the tag of a recycled row; a new row is inflated
	 * and its views are looked up once.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new listener is built on every call so it captures this call's position; a recycled
		// row gets a fresh listener at the end of this method and never reports its old position.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.coin_exchange_item, null);
			viewHolder.image = (RecycleImageView) convertView.findViewById(R.id.coin_exchange_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.coin_exchange_title);
			viewHolder.Summary = (TextView) convertView.findViewById(R.id.coin_exchange_summary);
			viewHolder.price = (TextView) convertView.findViewById(R.id.coin_exchange_price);
			viewHolder.coin = (TextView) convertView.findViewById(R.id.coin_exchange_coin);
			viewHolder.realprice = (TextView) convertView.findViewById(R.id.coin_exchange_realprice);
			viewHolder.num = (TextView) convertView.findViewById(R.id.coin_exchange_num);
			viewHolder.deadline = (TextView) convertView.findViewById(R.id.coin_exchange_deadline);
			viewHolder.sale = (TextView) convertView.findViewById(R.id.coin_exchange_sale);
			viewHolder.username = (TextView) convertView.findViewById(R.id.coin_exchange_username);
			viewHolder.userImg = (RoundImageView) convertView.findViewById(R.id.coin_exchange_userimg);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ZeroBuyBean ar = listArticles.get(position);
		viewHolder.image.setImageUri(ar.getThumb());
		viewHolder.title.setText(ar.getTitle());
		viewHolder.Summary.setText(ar.getSummary());
		viewHolder.coin.setText(ar.getCoin());
		// Html.fromHtml is used so the amount inside the font tag is drawn in orange while the
		// label stays in the default color.
		viewHolder.price.setText(Html.fromHtml("秀店价: <font color=\"#fe7c00\"> ￥" + ar.getPrice() + "</font>"));
		// The -1 is kept whenever parsing fails, so the row then shows ￥-1.
		int pr = -1;
		try
		{
			// Price must parse as a whole number; a value such as "49.9" throws and is swallowed
			// below. Ten coins take one unit off the price, and the cast truncates: price "50"
			// with coin "15" gives 50 - 1.5 = 48.5, shown as 48.
			pr = (int) (Integer.parseInt(ar.getPrice()) - Double.parseDouble(ar.getCoin()) / 10);
			// Clamps large coin values: price "5" with coin "100" gives 5 - 10 = -5, which is
			// shown as 0.
			if (pr < 0)
			{
				pr = 0;
			}
		}
		catch (Exception e)
		{
		}
		viewHolder.realprice.setText(Html.fromHtml("兑换后: <font color=\"#fe7c00\"> ￥" + pr + "</font>"));
		viewHolder.realprice.setVisibility(View.VISIBLE);
		viewHolder.num.setText(Html.fromHtml("剩余数量: <font color=\"#fe7c00\"> " + ar.getNum() + "</font>"));
		viewHolder.deadline.setText(Html.fromHtml("兑换截止日期: <font color=\"#fe7c00\"> " + ar.getDeadline() + "</font>"));
		viewHolder.sale.setText(Html.fromHtml("已有<font color=\"#fe7c00\"> " + ar.getSale() + "人抢过</font>"));
		viewHolder.username.setText(ar.getUsername());
		// Only userImg's own tag is set here; the ViewHolder lives on convertView's tag, so the
		// two do not collide.
		viewHolder.userImg.setTag(ar.getUserImg());
		IMAGE_CACHE.get(ar.getUserImg(), viewHolder.userImg);
		// The avatar is the only view in the row that forwards clicks.
		viewHolder.userImg.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Caches the child views of one row so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder
	{
		RecycleImageView image;
		TextView title;
		TextView Summary;
		TextView price;
		TextView coin;
		TextView realprice;
		TextView num;
		TextView deadline;
		TextView sale;
		TextView username;
		RoundImageView userImg;
	}

}
