/*
 * Shows one order's details. onCreate reads the order id from the intent, takes the user id from
 * stored login data when a user is logged in, wires the click handlers, hides the content and
 * bottom bar, then calls loadDetail. loadDetail fetches on a background thread through
 * ShowServiceImpl, which fills the shared mItemDetails list and mDetailInfo object passed to it,
 * and then posts message 1 or 2 to the handler. On the UI thread, message 1 runs setData for the
 * header fields and button visibility, then InitItems to build the item rows; message 2 shows a
 * failure toast. A store picker started for result can replace the real_name, avatar, store_name
 * and hair_id fields and redraw that block.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */

public class ss_project_orderdetails extends BaseActivity implements
		View.OnClickListener {

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	/**
	 * Filled in place by getOrderDetail on the worker thread; InitItems reads only index 0 and
	 * that entry's related items.
	 */
	List<Ss_ItemsCart> mItemDetails = null;

	/**
	 * The same instance is handed to getOrderDetail to be filled, then read by setData,
	 * setHairData and the click handlers, and updated by onActivityResult.
	 */
	Ss_OrderDetailInfo mDetailInfo = null;

	/**
	 * Replaced in onCreate by the intent's "oid" extra, and forwarded as "oid" to each screen
	 * launched from here.
	 */
	String oid = "171";

	TextView mOrder_No = null;
	TextView mCreate_Time = null;
	TextView mStatus = null;
	TextView mStoreName = null;
	TextView mAmount = null;
	LinearLayout mItemContent = null;
	RelativeLayout mHairLayout = null;
	ScrollView mScrollView = null;
	LinearLayout linearLayout2 = null;
	TextView mGoComment = null;
	TextView mRefund = null;
	TextView mOrderDetail = null;
	LinearLayout mLayoutBottom = null;
	TextView mPayCount = null;
	TextView mSelectHair = null;
	RelativeLayout mLayCheckCode = null;
	TextView mPayCode = null;

	/**
	 * Stays "0" when no user is logged in; it is sent with oid to getOrderDetail.
	 */
	String uid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_project_orderdetails, 0);
		setRichTitle(R.layout.ss_topbartitle, "订单详情", "ORDER DETAILS");

		oid = getIntent().getStringExtra("oid");

		if (SS_StoredData.getThis().isLogin()) {
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			uid = user.getUid().toString();
		}

		mOrderDetail = (TextView) findViewById(R.id.ss_p_o_gocomment);
		mPayCount = (TextView) findViewById(R.id.ss_p_o_paycount);
		mPayCount.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(ss_project_orderdetails.this,
						ss_paycount.class);
				intent.putExtra("oid", oid);
				startActivity(intent);
			}
		});

		mLayCheckCode = (RelativeLayout) findViewById(R.id.ss_r_o_laycheck_code);
		mOrderDetail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent intent = new Intent(ss_project_orderdetails.this,
						ss_project_detail_comment.class);
				intent.putExtra("oid", oid);
				intent.putExtra("orderinfo", JSON.toJSONString(mDetailInfo));
				startActivity(intent);
			}
		});

		mLayoutBottom = (LinearLayout) findViewById(R.id.linearLayout2);
		mRefund = (TextView) findViewById(R.id.ss_p_o_refund);
		mRefund.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The number comes from the tag that setData puts on this view (the order's
				// kf_phone) when status is "1" or "2"; ACTION_DIAL only opens the dialer and does
				// not place the call.
				String p = view.getTag().toString();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ p)));
			}
		});
		mSelectHair = (TextView) findViewById(R.id.ss_p_r_selecthair);
		mSelectHair.setVisibility(View.GONE);
		mSelectHair.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setClassName(getApplicationContext(),
						"com.quasavan.shop.ss_views.ss_shopping_shop");
				Bundle b = new Bundle();

				b.putString("store_id", mDetailInfo.getStore_id());
				b.putString("store_name", mDetailInfo.getStore_name());
				b.putString("oid", oid);
				// 发送数据 和对应的请求标识
				intent.putExtras(b);
				// Request code 1 is matched in onActivityResult, which also expects result code 3
				// and a "data" extra.
				startActivityForResult(intent, 1);
			}
		});
		mItemContent = (LinearLayout) findViewById(R.id.ss_p_s_itemcontent);
		mOrder_No = (TextView) findViewById(R.id.ss_r_o_order_no);
		mCreate_Time = (TextView) findViewById(R.id.ss_r_o_create_time);
		mStatus = (TextView) findViewById(R.id.ss_r_o_status);
		mStoreName = (TextView) findViewById(R.id.ss_r_o_store_name);
		mAmount = (TextView) findViewById(R.id.ss_r_o_amount);
		mPayCode = (TextView) findViewById(R.id.ss_p_paycode);
		mPayCode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent intent = new Intent(ss_project_orderdetails.this,
						ss_checkcode.class);
				intent.putExtra("oid", oid);
				startActivity(intent);
			}
		});
		mHairLayout = (RelativeLayout) findViewById(R.id.ss_r_o_hair);
		mHairLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The tag is the hair_id set in setHairData; it is passed to ss_My as "cuid".
				String uid = view.getTag().toString();
				Intent intent = new Intent(ss_project_orderdetails.this,
						ss_My.class);
				intent.putExtra("cuid", uid);
				startActivity(intent);
			}
		});

		// Content and bottom bar stay hidden until setData runs after a successful load; on
		// failure they remain hidden and only a toast appears.
		mScrollView = (ScrollView) findViewById(R.id.scrollview112);
		mScrollView.setVisibility(View.GONE);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearLayout2.setVisibility(View.GONE);

		// Both must exist before loadDetail, since the worker fills these very objects.
		mItemDetails = new ArrayList<Ss_ItemsCart>();
		mDetailInfo = new Ss_OrderDetailInfo();
		initLoadImage();
		loadDetail();
	}

	/**
	 * Shows the hair block only when real_name is non-empty, tagging it with hair_id for the click
	 * handler. The name, avatar and store name views are looked up on each call, so it can be
	 * rerun after onActivityResult changes mDetailInfo.
	 */
	private void setHairData() {
		if (mDetailInfo != null) {
			if (!mDetailInfo.getReal_name().isEmpty()) {
				mHairLayout.setVisibility(View.VISIBLE);
				mHairLayout.setTag(mDetailInfo.getHair_id());
				TextView real_name = (TextView) this
						.findViewById(R.id.ss_r_o_real_name);
				real_name.setText(mDetailInfo.getReal_name());
				ImageView avatar = (ImageView) this
						.findViewById(R.id.ss_r_o_avatar);
				imageLoader.displayImage(mDetailInfo.getAvatar(), avatar,
						options);
				TextView store_name = (TextView) this
						.findViewById(R.id.ss_r_o_store_name);
				store_name.setText(mDetailInfo.getStore_name());
			} else {
				mHairLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds mItemContent from scratch: one row for the first cart entry, then one row for each
	 * related item of that entry. Every row is 60dp tall, converted to pixels once. With an empty
	 * list only the hair block is updated and no rows are added.
	 */
	private void InitItems() {
		if (mDetailInfo != null && mItemDetails != null) {
			setHairData();

			mItemContent.removeAllViews();
			LayoutInflater layoutInflater = LayoutInflater.from(this);

			int ww = Util.dip2px(this, 60);

			if (mItemDetails.size() == 0) {
				return;
			}
			// 第一行为订单项目本身，其后各行为关联项目
			View fview = layoutInflater.inflate(
					R.layout.ss_project_orderdetailsitem1, null);
			ViewGroup.LayoutParams firstParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ww);
			TextView item_title1 = (TextView) fview
					.findViewById(R.id.ss_p_o_i_item_title);
			TextView price1 = (TextView) fview.findViewById(R.id.ss_p_o_i_price);
			TextView num1 = (TextView) fview.findViewById(R.id.ss_p_o_i_num);
			item_title1.setText(mItemDetails.get(0).getItem_title() + " x "
					+ mItemDetails.get(0).getNum());
			price1.setText("￥ " + mItemDetails.get(0).getRel_price());
			num1.setText(mItemDetails.get(0).getNum());
			ImageView item_img = (ImageView) fview
					.findViewById(R.id.ss_p_o_i_item_img);
			imageLoader.displayImage(mItemDetails.get(0).getItem_img(),
					item_img, options);
			// The cart entry is stored as the tag so the click listener can open its detail screen
			// by item_id.
			fview.setTag(mItemDetails.get(0));
			fview.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					Ss_ItemsCart cart = (Ss_ItemsCart) view.getTag();

					Intent intent = new Intent(ss_project_orderdetails.this,
							ss_project_detail.class);
					intent.putExtra("item_desc", cart.getItem_title());
					intent.putExtra("item_id", cart.getItem_id().toString());
					startActivity(intent);
				}
			});

			fview.setLayoutParams(firstParams);
			mItemContent.addView(fview);

			for (Ss_ItemsDetail_Detail item : mItemDetails.get(0)
					.getRelItems()) {
				View iview = layoutInflater.inflate(
						R.layout.ss_project_orderdetailsitem1, null);

				ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ww);

				TextView item_title = (TextView) iview
						.findViewById(R.id.ss_p_o_i_item_title);
				TextView price = (TextView) iview
						.findViewById(R.id.ss_p_o_i_price);
				TextView view = (TextView) iview
						.findViewById(R.id.ss_p_o_i_num);
				// Related rows are indented with leading spaces, repeat the first entry's
				// quantity, show no price and reveal the extra image container; e.g. a first entry
				// with num 2 and a related item titled A gives "             A x 2".
				item_title.setText("             " + item.getItem_title()
						+ " x " + mItemDetails.get(0).getNum());
				price.setText("");

				ImageView item_img1 = (ImageView) iview
						.findViewById(R.id.ss_p_o_i_item_img);
				item_img1.setVisibility(View.VISIBLE);
				LinearLayout layout = (LinearLayout) iview
						.findViewById(R.id.ss_p_o_i_item_img1);
				layout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getItem_img(), item_img1, options);
				iview.setLayoutParams(itemParams);

				mItemContent.addView(iview);

			}
		}
	}

	/**
	 * Fills the header fields and toggles actions by order state: pay_mode "拼单支付" shows the
	 * pay-count button, status "3" the comment button, "1" or "2" the refund-dial and store-pick
	 * buttons, and any status but "6" the check-code row. An exception inside, such as a
	 * non-numeric status reaching parseInt, is printed and skips the remaining updates, but the
	 * content and bottom bar are still made visible afterwards.
	 */
	private void setData() {
		try {
			mOrder_No.setText(mDetailInfo.getOrder_no());
			mCreate_Time.setText(mDetailInfo.getCreate_time());
			if (mDetailInfo.getPay_mode().equals("拼单支付")) {
				mPayCount.setVisibility(View.VISIBLE);
			} else {
				mPayCount.setVisibility(View.GONE);
			}
			// The status string is parsed to an int and mapped to a display name by ORDER_STAUS,
			// e.g. "3" becomes getName(3).
			mStatus.setText(SS_StoredData.ORDER_STAUS
					.getName(Integer.parseInt(mDetailInfo.getStatus())));
			mStoreName.setText(mDetailInfo.getStore_name());

			if (mDetailInfo.getStatus().equals("3")) {
				mOrderDetail.setVisibility(View.VISIBLE);
			} else {
				mOrderDetail.setVisibility(View.GONE);
			}

			if (mDetailInfo.getStatus().equals("1")
					|| mDetailInfo.getStatus().equals("2")) {
				mRefund.setVisibility(View.VISIBLE);
				mSelectHair.setVisibility(View.VISIBLE);
				mRefund.setTag(mDetailInfo.getKf_phone());
			} else {
				mRefund.setVisibility(View.GONE);
				mSelectHair.setVisibility(View.GONE);
			}
			if (mDetailInfo.getStatus().equals("6")) {
				mLayCheckCode.setVisibility(View.GONE);
			} else {
				mLayCheckCode.setVisibility(View.VISIBLE);
			}
			mAmount.setText("￥" + mDetailInfo.getAmount());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		mScrollView.setVisibility(View.VISIBLE);
		linearLayout2.setVisibility(View.VISIBLE);
	}

	/**
	 * Created on the main thread, so messages posted by the loader thread are handled on the UI
	 * thread; what 1 means success, 2 failure, and msg.obj is not read.
	 */
	private Handler handler = new Handler() {

		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case 1:
				setData();
				InitItems();
				break;
			case 2:
				UIHelper.showToast("查询失败!");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取订单详情
	 */

	private void loadDetail() {

		// Dismissed from the worker thread once the call returns, whatever the result.
		UIHelper.showProDialog(ss_project_orderdetails.this, "");

		new Thread() {
			public void run() {
				// Blocking call that fills mItemDetails and mDetailInfo in place; its result
				// decides which message is posted.
				ShowService.Result rst = ShowServiceImpl.getThis()
						.getOrderDetail(mItemDetails, mDetailInfo, oid, uid);

				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					Message msg = handler.obtainMessage(1, rst.msg);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(2, rst.msg);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void initLoadImage() {
		// Set up before loadDetail so the item rows can display images; the stub image shows while
		// loading and for empty URIs, with caching in memory and on disc.
		imageLoader = ImageLoader.getThis(913399);
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(ss_project_orderdetails.this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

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
		// The back button is re-enabled each time the screen returns to the foreground.
		showBackButton(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the store-picker result (request 1, result 3) is handled: the returned JSON is
		// parsed into Ss_HairStoreData, and its name, avatar, store name and uid overwrite the
		// order's hair fields before the block is redrawn.
		if (requestCode == 1) {
			if (resultCode == 3) {
				// 有返回过来的值，
				String dt = data.getStringExtra("data");
				Ss_HairStoreData hsd = JSON.parseObject(dt,
						Ss_HairStoreData.class);
				mDetailInfo.setReal_name(hsd.getReal_name());
				mDetailInfo.setAvatar(hsd.getAvatar());
				mDetailInfo.setStore_name(hsd.getStore_name());
				mDetailInfo.setHair_id(hsd.getUid().toString());

				setHairData();
			}
		}
	}
}
