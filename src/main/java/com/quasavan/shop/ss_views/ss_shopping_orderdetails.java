/*
 * Shows the details of one shop order. onCreate reads the order id and, if a user is logged in,
 * the user id, then hides the content area and starts loadDetail. loadDetail calls getOrderDetail
 * on a worker thread with the shared mItemDetails list and mDetailInfo object, then posts message
 * 1 or 2 to the handler. On message 1 the handler runs setData, which fills the header fields and
 * picks which action views to show from the status and pay mode. It then runs InitItems, which
 * builds one row per ordered item plus indented rows for its related items.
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
 * 购物车，订单详情
 *
 */
public class ss_shopping_orderdetails extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The same instances created in onCreate are passed to getOrderDetail and later read by
	 * setData and InitItems, so replacing them between those steps would make the renderers read
	 * different objects.
	 */
	List<Ss_ItemsCart> mItemDetails = null;
	Ss_OrderDetailInfo mDetailInfo = null;

	/**
	 * Order id sent to the service and forwarded to the comment and pay-count screens; onCreate
	 * replaces this default with the "oid" extra, which getStringExtra returns as null if the
	 * caller did not set it.
	 */
	String oid = "173";
	TextView mOrder_No = null;// 订单编号
	TextView mCreate_Time = null;// 下单时间
	TextView mStatus = null;// 订单状态
	TextView mStoreName = null;// 门店：商业街二层
	RelativeLayout mStoreNamelayout = null;
	TextView mAmount = null;// 应付金额
	TextView mAddressText = null;// 收货地址
	TextView mReceiver = null;// 收货人
	TextView mPhone = null;// 收货电话
	TextView mCheck_Code = null;// 验证码.
	TextView mRefund = null;// 退款
	LinearLayout mItemContent = null;
	TextView mComment = null;//评论
	/**
	 * Container and scroll area stay GONE from onCreate until setData ends, so the screen shows
	 * nothing while the request runs.
	 */
	LinearLayout linearLayout2=null;
	ScrollView mScrollView=null;
	TextView mPayCount =  null;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * User id sent with the order request; it stays "0" when no one is logged in.
	 */
	String uid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ss_shopping_orderdetails, 0);
		setRichTitle(R.layout.ss_topbartitle, "订单详情", "ORDER DETAILS");

		// 参数
		oid = getIntent().getStringExtra("oid");
		if (SS_StoredData.getThis().isLogin()) {
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			uid = user.getUid().toString();
		}

		mItemContent = (LinearLayout) findViewById(R.id.ss_p_s_itemcontent);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		mScrollView = (ScrollView) findViewById(R.id.ScrollView123212);
		// Both are hidden until the order loads; setData makes them visible again even when
		// filling a field throws.
		linearLayout2.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);
		
		mComment = (TextView) findViewById(R.id.ss_s_o_comment);
		mComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new  Intent(ss_shopping_orderdetails.this,ss_project_detail_comment.class);
				intent.putExtra("oid", oid);
				// The comment screen gets the loaded order serialized to JSON with fastjson, along
				// with its id.
				intent.putExtra("orderinfo", JSON.toJSONString(mDetailInfo));
				startActivity(intent);
			}
		});
		mPayCount = (TextView) findViewById(R.id.ss_p_o_paycount);
		mPayCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new  Intent(ss_shopping_orderdetails.this,ss_paycount.class);
				intent.putExtra("oid", oid);
				startActivity(intent);
			}
		});

		// 退款
		mRefund = (TextView) findViewById(R.id.ss_s_o_refund);
		mRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the service phone that setData stores only when the button is shown
				// (status "1" or "2"); ACTION_DIAL opens the dialer with the number filled in and
				// does not place the call.
				String phone = v.getTag().toString();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone)));
			}
		});

		// 订单编号
		mOrder_No = (TextView) findViewById(R.id.ss_r_o_order_no);
		mCreate_Time = (TextView) findViewById(R.id.ss_r_o_create_time);
		mStatus = (TextView) findViewById(R.id.ss_r_o_status);
		mStoreName = (TextView) findViewById(R.id.ss_r_o_store_name);
		mStoreNamelayout = (RelativeLayout) findViewById(R.id.ss_r_o_store_namelayout);
		mAmount = (TextView) findViewById(R.id.ss_r_o_amount);
		mAddressText = (TextView) findViewById(R.id.ss_s_o_address_text);
		mCheck_Code = (TextView) findViewById(R.id.ss_o_o_check_code);
		mReceiver = (TextView) findViewById(R.id.ss_s_o_receiver);
		mPhone = (TextView) findViewById(R.id.ss_s_o_phone);

		// data
		mAddressText.setText("");
		mReceiver.setText("");
		mPhone.setText("");

		mItemDetails = new ArrayList<Ss_ItemsCart>();
		mDetailInfo = new Ss_OrderDetailInfo();
		// The image loader must be ready before loadDetail, because InitItems uses imageLoader and
		// options when the response arrives.
		initLoadImage();
		
		
		loadDetail();
	}

	private void InitItems() {
		if (mDetailInfo != null && mItemDetails != null) {
			// Seller fields are filled only when the response carries a real name; otherwise the
			// layout's own values stay.
			if (mDetailInfo.getReal_name() != null) {
				 TextView	mReal_name = (TextView) findViewById(R.id.ss_r_o_real_name);
				mReal_name.setText(mDetailInfo.getReal_name());
				 TextView	mAvatar = (TextView) findViewById(R.id.ss_r_o_avatar);
				mAvatar.setText(mDetailInfo.getAvatar());
				 TextView mStore_name = (TextView) findViewById(R.id.ss_r_o_store_name);
				mStore_name.setText(mDetailInfo.getStore_name());

			}

			// Clears earlier rows so a second render does not add duplicates.
			mItemContent.removeAllViews();
			
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			// Every row has a fixed height of 60 dp, converted to pixels for this screen's
			// density.
			int itemHeight = Util.dip2px(this, 60);
			// Example: one cart entry with num "2" and two related items adds three rows: "Title x
			// 2" with its price, then two indented rows "Sub x 2" with no price.
			for (Ss_ItemsCart itemcart : mItemDetails) {
				View v = layoutInflater.inflate(
						R.layout.ss_project_orderdetailsitem1, null);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, itemHeight);

				TextView item_title = (TextView) v
						.findViewById(R.id.ss_p_o_i_item_title);
				TextView price = (TextView) v.findViewById(R.id.ss_p_o_i_price);
				TextView num = (TextView) v.findViewById(R.id.ss_p_o_i_num);

				item_title.setText(itemcart.getItem_title()+" x "+itemcart.getNum());
				price.setText("￥ " + itemcart.getRel_price());
				num.setText(itemcart.getNum());
				
				ImageView item_img = (ImageView) v
						.findViewById(R.id.ss_p_o_i_item_img);
				item_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(itemcart.getItem_img(), item_img,
						options);
				v.setLayoutParams(layoutParams);
				// The cart entry is stored as the tag so the shared click handler can read its
				// title and id.
				v.setTag(itemcart);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Ss_ItemsCart cart = (Ss_ItemsCart) v.getTag();
						
						Intent intent = new Intent(ss_shopping_orderdetails.this,
								ss_shopping_detail.class);
						intent.putExtra("item_desc", cart.getItem_title());
						intent.putExtra("item_id", cart.getItem_id().toString());
						startActivity(intent);
					}
				});
				mItemContent.addView(v);
				
				
				// Related items are listed under their parent with leading spaces, an empty price
				// and the parent's quantity, and they get no click handler.
				for (Ss_ItemsDetail_Detail item : itemcart.getRelItems()) {
					View v1 = layoutInflater.inflate(
							R.layout.ss_project_orderdetailsitem1, null);
					ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, itemHeight);

					TextView item_title1 = (TextView) v1
							.findViewById(R.id.ss_p_o_i_item_title);
					TextView price1 = (TextView) v1.findViewById(R.id.ss_p_o_i_price);
					TextView num1 = (TextView) v1.findViewById(R.id.ss_p_o_i_num);

					item_title1.setText("             "+item.getItem_title()+" x "+itemcart.getNum());
					price1.setText("");
					
					ImageView item_img1 = (ImageView) v1
							.findViewById(R.id.ss_p_o_i_item_img);
					item_img1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(item.getItem_img(), item_img1,
							options);
					// The extra image container is shown only on these sub-rows.
					LinearLayout item_img2 = (LinearLayout) v1
							.findViewById(R.id.ss_p_o_i_item_img1);
					item_img2.setVisibility(View.VISIBLE);
					
					v1.setLayoutParams(layoutParams1);
					mItemContent.addView(v1);
				}
			}

			
		}
	}

	/**
	 * Fills the order header, then chooses visibility by status: "3" shows the comment button, "1"
	 * or "2" shows the refund button, and "6" hides the check code; pay mode "拼单支付" shows the
	 * pay-count button. An exception, such as a non-numeric status in parseInt or a null store
	 * name, skips the remaining fields, but the content is still made visible after the catch.
	 */
	private void setData() {
		try {
			mOrder_No.setText(mDetailInfo.getOrder_no());// 订单编号
			mCreate_Time.setText(mDetailInfo.getCreate_time());// 下单时间
			mStatus.setText(SS_StoredData.SHOPORDER_STAUS.getName(Integer
					.parseInt(mDetailInfo.getStatus())));// 订单状态

			// An empty store name hides the whole store row rather than showing a blank label.
			if (mDetailInfo.getStore_name().isEmpty()) {
				mStoreNamelayout.setVisibility(View.GONE);
			} else {
				mStoreNamelayout.setVisibility(View.VISIBLE);
				mStoreName.setText(mDetailInfo.getStore_name());// 门店
			}
			if (mDetailInfo.getPay_mode().equals("拼单支付")) {
				mPayCount.setVisibility(View.VISIBLE);
			}else{
				mPayCount.setVisibility(View.GONE);
			}
			mAmount.setText("￥" + mDetailInfo.getAmount());
			mAddressText.setText(mDetailInfo.getAddress_text());// 收货地址
			mReceiver.setText(mDetailInfo.getReceiver());// 收货人
			mPhone.setText(mDetailInfo.getPhone());// 收货电话
			
			//评论
			if(mDetailInfo.getStatus().equals("3")){
				mComment.setVisibility(View.VISIBLE);
			}else{
			mComment.setVisibility(View.GONE);
			}

			// 退款
			if (mDetailInfo.getStatus().equals("1")
					|| mDetailInfo.getStatus().equals("2")) {
				mRefund.setVisibility(View.VISIBLE);
				mRefund.setTag(mDetailInfo.getKf_phone());
			} else {
				mRefund.setVisibility(View.GONE);
			}

			// 验证码.
			if (mDetailInfo.getStatus().equals("6")) {
				mCheck_Code.setVisibility(View.GONE);
			} else {
				mCheck_Code.setVisibility(View.VISIBLE);
				mCheck_Code.setText(mDetailInfo.getCheck_code());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		linearLayout2.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a progress dialog, then runs the request off the main thread. Views are touched only
	 * from the handler, so the result goes back as a message: what 1 on success, 2 otherwise, with
	 * the service's message as obj.
	 */
	private void loadDetail() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				ShowService.Result rst = null;

				rst = ShowServiceImpl.getThis().getOrderDetail(mItemDetails,
						mDetailInfo, oid, uid);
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

	/**
	 * Created with the activity on the main thread, so dispatchMessage runs there and can update
	 * views. Case 1 runs setData before InitItems; case 2 only shows a failure toast and leaves
	 * the content hidden.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				setData();
				InitItems();

				break;
			case 2:
				UIHelper.showToast("下单失败!");
				break;
			}
		}
	};

	/**
	 * default_img shows while an image loads and for an empty URI; images are cached in memory and
	 * on disk.
	 */
	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(913399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows the back button each time the screen comes to the front.
	 */
	protected void onResume() {
		super.onResume();
		showBackButton(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
