/*
 * Binds a list of ZOrderBean orders to rows of the zorder_verify_item layout, reusing row views
 * through a ViewHolder kept in each view's tag. getView fills the two images and the text fields
 * from the bean, then picks one of two states by status: an order whose status equals
 * ORDER_S_Validate gets an input box and a verify button, and any other order shows its check code
 * as text. Clicks on the row, its buttons or the user image are passed with the row position to
 * the OnInnerClickListener given to the constructor.
 */
package com.quasavan.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class ZOrderVerifyItem extends BaseAdapter {

	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();

	/**
	 * Held by reference, so changes the caller makes to this list show once the adapter is told to
	 * refresh; getCount, getItem and getView index into it directly.
	 */
	private List<ZOrderBean> listArticles;
	private Context context;
	/**
	 * May be null, in which case clicks are ignored.
	 */
	private OnInnerClickListener innerClickListener;

	public ZOrderVerifyItem(Context context, List<ZOrderBean> listArticles,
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// A new listener is made on each bind so it captures this row's position; the receiver
		// tells the controls apart by the clicked view.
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zorder_verify_item, null);

			viewHolder.imgAvatar = (RecycleCornerImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.imgAvatar.setScaleType(ImageView.ScaleType.FIT_XY);

			viewHolder.imgOrderUser = (RecycleCornerImageView) convertView.findViewById(R.id.imgOrderUser);
			viewHolder.imgOrderUser.setScaleType(ImageView.ScaleType.FIT_XY);

			viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
			viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tvDate);
			viewHolder.tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);
			viewHolder.tvXiaofeiCost = (TextView)convertView.findViewById(R.id.tvXiaofeiCost);
			viewHolder.txtXiaofeiCost = (EditText)convertView.findViewById(R.id.txtXiaofeiCost);
			viewHolder.tvNum = (TextView)convertView.findViewById(R.id.tvNum);
			viewHolder.tvSum = (TextView)convertView.findViewById(R.id.tvSum);
			viewHolder.btnDelete = (Button)convertView.findViewById(R.id.btnDelete);
			viewHolder.btnOK = (Button)convertView.findViewById(R.id.btnOK);
			viewHolder.loMain = (LinearLayout)convertView.findViewById(R.id.loMain);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置控件内容

		ZOrderBean ar = listArticles.get(position);

		// Clearing first stops a recycled row from showing the bitmap of the order it held before.
		viewHolder.imgAvatar.setImageBitmap(null);
		viewHolder.imgAvatar.setImageUri(ar.getthumb());
		viewHolder.imgAvatar.setCorner(6, 0);

		viewHolder.imgOrderUser.setImageBitmap(null);
		viewHolder.imgOrderUser.setImageUri(ar.getavatar());
		viewHolder.imgOrderUser.setCorner(6, 0);

		viewHolder.tvTitle.setText(ar.gettitle1());
		viewHolder.tvDate.setText(ar.getorder_time());
		// The status string must parse as an int, or Integer.parseInt throws NumberFormatException
		// here and again at the check below.
		viewHolder.tvStatus.setText(StoredData.getThis().getOrderStutas(Integer.parseInt(ar.getstatus())));
		viewHolder.tvXiaofeiCost.setText("消费码: " + ar.getcheck_code());
		viewHolder.tvNum.setText("数量: " + ar.getnum());
		viewHolder.tvSum.setText("￥" + ar.getpay_amount());

		if (Integer.parseInt(ar.getstatus()) == StoredData.ORDER_STAUS.ORDER_S_Validate
				.getIntVlue()) {
			viewHolder.btnOK.setText("验证");
			
			// INVISIBLE rather than GONE keeps the buttons' space, so rows keep the same layout in
			// both states; the delete button is hidden either way.
			viewHolder.btnDelete.setVisibility(View.INVISIBLE);
			viewHolder.btnOK.setVisibility(View.VISIBLE);
			viewHolder.txtXiaofeiCost.setVisibility(View.VISIBLE);
			// The input is cleared only when the holder moves to a different bean, so a code typed
			// for an order survives a rebind of that same order but is not carried onto another
			// order that reuses this view.
			if (viewHolder.boundOrder != ar) {
				viewHolder.txtXiaofeiCost.setText("");
				viewHolder.boundOrder = ar;
			}
			viewHolder.tvXiaofeiCost.setVisibility(View.GONE);
		} else {
			
			viewHolder.btnDelete.setVisibility(View.INVISIBLE);
			viewHolder.btnOK.setVisibility(View.INVISIBLE);
			viewHolder.txtXiaofeiCost.setVisibility(View.GONE);
			viewHolder.tvXiaofeiCost.setVisibility(View.VISIBLE);
		}

		viewHolder.btnDelete.setOnClickListener(listener);
		// Tagging the verify button with the input box lets the click handler reach the typed code
		// from the view it receives.
		viewHolder.btnOK.setTag(viewHolder.txtXiaofeiCost);
		viewHolder.btnOK.setOnClickListener(listener);
		viewHolder.loMain.setOnClickListener(listener);
		viewHolder.imgOrderUser.setOnClickListener(listener);

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvDate;
		TextView tvStatus;
		TextView tvXiaofeiCost;
		TextView tvNum;
		TextView tvSum;
		EditText txtXiaofeiCost;
		ZOrderBean boundOrder;
		
		Button btnDelete;
		Button btnOK;
		
		LinearLayout loMain;
		
		RecycleCornerImageView imgAvatar;
		RecycleCornerImageView imgOrderUser;

	}

}
