/*
 * Shows one main product together with a list of bundle offers and keeps a running total and
 * saving for the chosen quantity and bundle. onCreate parses the main item and the bundle list
 * from JSON intent extras, then fills the header and builds one group view per bundle. Tapping a
 * bundle's selector flips the isdefault flags on the shared list entries, and changing the
 * quantity updates the main item's buy count. Each of these triggers setCollocationTotal to
 * recompute the two price labels. The edited objects are serialized back into JSON both when
 * submitting an order and when returning a result in finish.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.widget.ss_AddAndSubView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_shopping_detail_collocation extends BaseActivity
		implements View.OnClickListener {


	LinearLayout mItemsLayout = null;

	Ss_ItemsDetail_Detail mDetailData = null;

	/**
	 * Parsed from the "relitems" extra. The same objects are used as selector view tags, so
	 * toggling a selector changes these entries directly.
	 */
	List<Ss_ItemsDetail_RelItems> mRelItems = null;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	TextView mItemPrice = null;
	TextView mTitle = null;
	ImageView mDetailImage = null;
	ss_AddAndSubView mBuyCount = null;
	TextView mDis_Amount = null;
	TextView mTotal = null;
	TextView mSubmitOrders = null;

	/**
	 * Holds one selector ImageView per bundle, in list order. Each view's tag is its bundle, which
	 * lets the click handler compare rel_id values.
	 */
	List<View> mSelectVIew = new ArrayList<View>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_shopping_detail_collocation, 0);
		setRichTitle(R.layout.ss_topbartitle, "优惠搭配","COLLOCATION");

		mItemsLayout = (LinearLayout) findViewById(R.id.ss_detail_col_items);

		mItemPrice = (TextView) findViewById(R.id.ss_p_d_c_itemprice);
		mTitle = (TextView) findViewById(R.id.ss_p_d_c_title);
		mDetailImage = (ImageView) findViewById(R.id.ss_p_d_c_imge);

		mDis_Amount = (TextView) findViewById(R.id.ss_p_d_c_dis_amount);
		mTotal = (TextView) findViewById(R.id.ss_p_d_c_total);

		mBuyCount = (ss_AddAndSubView) findViewById(R.id.ss_p_d_c_buycount);
		// The quantity is never allowed below 1, so totals always cover at least one unit.
		mBuyCount.setMinValue(1);

		mSubmitOrders = (TextView) findViewById(R.id.ss_p_d_c_submitorders);
		mSubmitOrders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_shopping_submitorders");

				Bundle b = new Bundle();
				b.putString("IsCart", "IsNoCart");

				// Serializes the current objects, so the order screen receives the chosen quantity
				// and the isdefault flags as they are at the moment of the tap.
				String detaildata = JSON.toJSONString(mDetailData);
				b.putString("detaildata", detaildata);
				b.putString("relitems", ((JSONArray) JSON.toJSON(mRelItems)).toJSONString());
				// Passes desinger_type from the incoming intent through unchanged.
				String desinger_type = getIntent().getStringExtra("desinger_type");
				b.putString("desinger_type",desinger_type);

				intent.putExtras(b);
				startActivity(intent);
			}
		});

		String detaildata = getIntent().getStringExtra("detaildata");
		String relitems = getIntent().getStringExtra("relitems");
		// mDetailData must be non-null here because setCollocationTotal dereferences it without a
		// check. Its price strings must parse as doubles.
		mDetailData = JSON.parseObject(detaildata, Ss_ItemsDetail_Detail.class);
		mRelItems = JSON.parseArray(relitems, Ss_ItemsDetail_RelItems.class);

		// The order matters. The loader and options must exist before setDetailData and
		// LoadItemsData display images. setDetailData sets the quantity before the first total
		// reads it.
		initLoadImage();
		setDetailData();
		LoadItemsData();
		setCollocationTotal();
		mBuyCount.setonClick(new ss_AddAndSubView.ICoallBack() {
			@Override
			public void onClickButton(String s) {
				setCollocationTotal();
			}
		});
	}

	private void initLoadImage() {
		// Fetches the loader instance and initializes it with the library's default configuration.
		// Stub and empty-URI cases both show default_img.
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}

	private void LoadItemsData() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);

		int id = 1;
		// Builds one group view per bundle. Each group holds a selector, a package-price label and
		// a row for every sub-item.
		for (final Ss_ItemsDetail_RelItems item : mRelItems) {
			View groupitem = layoutInflater.inflate(R.layout.ss_project_detail_collocationgroupitem, null);

			TextView relid = (TextView) groupitem.findViewById(R.id.ss_detail_collocation_relid);
			relid.setText("套餐价格:" + item.getRel_price() + "元");
			id++;

			ImageView relselect = (ImageView) groupitem.findViewById(R.id.ss_detail_collocationselect);
			relselect.setTag(item);
			// isdefault is "1" for a selected bundle. Any other value counts as unselected, and a
			// null value would throw here.
			if (item.getIsdefault().equals("1")) {
				relselect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected));
			} else {
				relselect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
			}

			mSelectVIew.add(relselect);
			relselect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// For each selector, the tapped bundle (same rel_id) toggles between "1" and
					// "0", and every other bundle is forced to "0". At most one bundle stays
					// selected, and a second tap deselects it. The total is recomputed as the
					// flags change.
					for (View iv : mSelectVIew) {
						Ss_ItemsDetail_RelItems a = (Ss_ItemsDetail_RelItems) iv.getTag();
						Ss_ItemsDetail_RelItems b = (Ss_ItemsDetail_RelItems) arg0.getTag();

						ImageView imgv = (ImageView) iv;
						if (a.getRel_id().equals(b.getRel_id())) {
							if (a.getIsdefault().equals("1")) {
								imgv.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
								a.setIsdefault("0");
							} else {
								imgv.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected));
								a.setIsdefault("1");
							}
						} else {
							imgv.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
							a.setIsdefault("0");
						}
						setCollocationTotal();
					}
				}
			});


			LinearLayout itemcontent = (LinearLayout) groupitem.findViewById(R.id.ss_detail_collocationitemcontent);
			for (Ss_ItemsDetail_Detail subitem : item.getItems()) {
				View iview = layoutInflater.inflate(R.layout.ss_project_detail_collocationitem, null);
				iview.setTag(item);

				TextView itemprice = (TextView) iview.findViewById(R.id.ss_p_d_c_itemprice);
				itemprice.setText("￥ " + subitem.getItem_price());

				TextView itemtitle = (TextView) iview.findViewById(R.id.ss_p_d_c_itemtitle);
				itemtitle.setText(subitem.getItem_title());

				ImageView itemimg = (ImageView) iview.findViewById(R.id.ss_p_d_c_itemimg);
				imageLoader.displayImage(subitem.getDetail_img(), itemimg, options);

				// Gives each sub-item row, and below each group, a vertical margin of 10 pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = 10;
				lp.bottomMargin = 10;
				iview.setLayoutParams(lp);
				itemcontent.addView(iview);
			}

			LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			glp.topMargin = 10;
			glp.bottomMargin = 10;
			groupitem.setLayoutParams(glp);

			mItemsLayout.addView(groupitem);
		}
	}

	private void setCollocationTotal() {
		double marketprice = Double.valueOf(mDetailData.getMarket_price());
		double itemprice = Double.valueOf(mDetailData.getItem_price());

		// Writes the current quantity into the main item so it travels with the serialized data.
		mDetailData.setBuyCount(mBuyCount.getValue());

		double zjg = 0, yh = 0; //总计,优惠
		double amounts = 0, rels = 0;
		// Gives the per-unit market-minus-selling saving on the main item, times the quantity.
		double tempamount = (mBuyCount.getValue() * marketprice) - (mBuyCount.getValue() * itemprice);

		if (mRelItems.size() != 0) {
			boolean isrel = false;
			loop:
			for (Ss_ItemsDetail_RelItems item : mRelItems) {
				if (item.getIsdefault().equals("1")) {
					rels = Double.valueOf(item.getRel_price()) * mBuyCount.getValue();
					//预计的优惠
					for (Ss_ItemsDetail_Detail subitem : item.getItems()) {
						amounts += Double.valueOf((subitem.getItem_price())) * mBuyCount.getValue();

					}
					isrel = true;
					break loop;
				}
			}

			// With no bundle selected, amounts stays 0. For example, quantity 2, market 100 and
			// price 80 give a total of 160 and a saving of 40.
			if (isrel == false) {
				rels = Double.valueOf(mDetailData.getItem_price());
				zjg = rels * mBuyCount.getValue();
				yh = (tempamount + amounts);
				mTotal.setText("￥" + String.format("%.2f", zjg));
				mDis_Amount.setText("￥" + String.format("%.2f", yh));
			} else {
				// The total is the package price alone, and the saving is the sub-items' combined
				// price minus it. For example, quantity 2, package 150 and sub-items 60 + 120 give
				// rels 300 and amounts 360, so the total is 300 and the saving 60. The main item's
				// tempamount is not added in this case.
				zjg = rels;
				yh = (amounts - zjg);
				mTotal.setText("￥" + String.format("%.2f", zjg));
				mDis_Amount.setText("￥" + String.format("%.2f", yh));
			}
		} else {
			// An empty bundle list is handled the same way as having no bundle selected.
			rels = Double.valueOf(mDetailData.getItem_price());
			zjg = rels * mBuyCount.getValue();
			yh = (tempamount + amounts);
			mTotal.setText("￥" + String.format("%.2f", zjg));
			mDis_Amount.setText("￥" + String.format("%.2f", yh));
		}
	}

	private void setDetailData() {
		if (mDetailData != null) {
			mItemPrice.setText("￥" + mDetailData.getItem_price());
			mTitle.setText(mDetailData.getItem_title());
			imageLoader.displayImage(mDetailData.getDetail_img(), mDetailImage, options);
			// Restores the quantity carried in the incoming data.
			mBuyCount.setValue(mDetailData.getBuyCount());
		}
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
	 * 回退处理方法
	 */
	@Override
	public void finish() {
		// Returns the edited main item and bundle list to the caller with result code 1, including
		// the quantity and the selection flags.
		Intent data = new Intent();
		String detaildata = JSON.toJSONString(mDetailData);
		data.putExtra("detaildata", detaildata);
		data.putExtra("relitems", ((JSONArray) JSON.toJSON(mRelItems)).toJSONString());
		setResult(1, data);// 设置要传回去的参数
		super.finish();
	}

	/**
	 * 返回之后 显示回退按钮
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showBackButton(true); // 返回之后 显示回退按钮
	}


	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
