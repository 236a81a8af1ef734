/*
 * Shows a main item with its bundle options and lets the user choose bundles and a quantity,
 * showing the resulting total and saving. onCreate reads the item and the bundle list from the
 * intent as JSON, fills the header, builds one group row per bundle and computes the totals. Each
 * bundle's isdefault flag ("1" means selected) holds the selection state. Tapping a bundle's
 * select icon or the quantity control recomputes the totals through setCollocationTotal.
 * Submitting sends the current item and bundles to the order screen as JSON, or to sign-in if the
 * user is not logged in; finish returns the same JSON to the caller.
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
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.widget.ss_AddAndSubView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_project_detail_collocation extends BaseActivity implements View.OnClickListener {
	LinearLayout mItemsLayout=null;
	Ss_ItemsDetail_Detail mDetailData=null;
	/**
	 * Bundles, each with a rel price, an isdefault flag and its own item list; clicks change the
	 * flags in place, and finish sends them back.
	 */
	List<Ss_ItemsDetail_RelItems> mRelItems=null;
	TextView mItemPrice=null;
	TextView mTitle=null;
	ImageView mDetailImage=null;
	ss_AddAndSubView mBuyCount=null;
	TextView mDis_Amount=null;
	TextView mTotal=null;
	TextView mSubmitOrders=null;
	/**
	 * Holds one select icon per bundle, in bundle order; each icon's tag is its bundle, so a click
	 * can update every bundle's flag.
	 */
	List<View> mSelectVIew=new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_project_detail_collocation, 0);
		setRichTitle(R.layout.ss_topbartitle, "优惠搭配","COLLOCATION");	
		mItemsLayout=(LinearLayout)findViewById(R.id.ss_detail_col_items);
		mItemPrice=(TextView)findViewById(R.id.ss_p_d_c_itemprice);
		mTitle=(TextView)findViewById(R.id.ss_p_d_c_title);
		mDetailImage=(ImageView)findViewById(R.id.ss_p_d_c_imge);
		mDis_Amount=(TextView)findViewById(R.id.ss_p_d_c_dis_amount);
		mTotal=(TextView)findViewById(R.id.ss_p_d_c_total);
		mBuyCount=(ss_AddAndSubView)findViewById(R.id.ss_p_d_c_buycount);
		// The quantity can't go below 1, which keeps each total a positive multiple of the unit
		// prices.
		mBuyCount.setMinValue(1);
		mSubmitOrders=(TextView)findViewById(R.id.ss_p_d_c_submitorders);
		mSubmitOrders.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				boolean login=SS_StoredData.getThis().isLogin();
				if(!login){
					Intent intent =new Intent(ss_project_detail_collocation.this, ss_Signin.class);
					// If the user is not logged in, opens sign-in with request code 11 instead of
					// the order screen.
					startActivityForResult(intent, 11);
				}else{
					Intent intent=new Intent();
					intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_project_submitorders");
					Bundle b=new Bundle();
					// Serialises the current state, including the buy count stored by
					// setCollocationTotal and the isdefault flags, so the order screen receives
					// the user's choices.
					String detaildata=JSON.toJSONString(mDetailData);
					b.putString("detaildata", detaildata);
					String relitems=((JSONArray) JSON.toJSON(mRelItems)).toJSONString();
					b.putString("relitems", relitems);
					String desinger_type=getIntent().getStringExtra("desinger_type");
					b.putString("desinger_type",desinger_type);
					intent.putExtras(b);
					startActivity(intent);
				}				
			}});
		String detaildata=getIntent().getStringExtra("detaildata");
		String relitems=getIntent().getStringExtra("relitems");
		// Both extras are required, because setCollocationTotal and LoadItemsData use mDetailData
		// and mRelItems without a null check.
		mDetailData=JSON.parseObject(detaildata,Ss_ItemsDetail_Detail.class);
		mRelItems=JSON.parseArray(relitems, Ss_ItemsDetail_RelItems.class);
		initLoadImage();
		// setDetailData sets the quantity control from the item's stored count before
		// setCollocationTotal reads it.
		setDetailData();
		LoadItemsData();
		setCollocationTotal();
		mBuyCount.setonClick(new ss_AddAndSubView.ICoallBack(){
			@Override
			public void onClickButton(String s) {
				setCollocationTotal();
			}}
		);
		
	}
	
	private ImageLoader imageLoader=null;
	private DisplayImageOptions options;
	/**
	 * 初始化image异步加载
	 */
	private void initLoadImage(){
		// Gets the loader instance and initialises it with the default configuration before the
		// header and bundle images are displayed.
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		   	.showStubImage(R.drawable.default_img)          //设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_img) //设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory()                        //设置下载的图片是否缓存在内存中
			.cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
			.build();
	}
	
	private void LoadItemsData(){
		LayoutInflater layoutInflater=LayoutInflater.from(this);
		int id=1;
		for(Ss_ItemsDetail_RelItems item:mRelItems){
			View groupitem=layoutInflater.inflate(R.layout.ss_project_detail_collocationgroupitem, null);
			TextView relid=(TextView)groupitem.findViewById(R.id.ss_detail_collocation_relid);
			relid.setText("套餐价格:"+item.getRel_price()+"元");
			id++;
			final ImageView relselect=(ImageView)groupitem.findViewById(R.id.ss_detail_collocationselect);
			relselect.setTag(item);
			// The icon is drawn as selected when the flag is "1"; the flag must not be null for
			// this equals call.
			if(item.getIsdefault().equals("1")){
				relselect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected));
			}else{
				relselect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
			}
			mSelectVIew.add(relselect);
			relselect.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Goes through every icon. The clicked bundle toggles between "1" and "0" and
					// triggers a recompute, and every other bundle is set to "0", so a click
					// leaves at most one bundle selected.
					for(View iv:mSelectVIew){
						Ss_ItemsDetail_RelItems a=(Ss_ItemsDetail_RelItems)iv.getTag();
						Ss_ItemsDetail_RelItems b=(Ss_ItemsDetail_RelItems)view.getTag();
						ImageView imgv=(ImageView)iv;
						if(a.getRel_id().equals(b.getRel_id())){
							if(a.getIsdefault().equals("1")){
								imgv.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
								a.setIsdefault("0");
							}else{
								imgv.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected));
								a.setIsdefault("1");
							}
							setCollocationTotal();
						}else{
							imgv.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
							a.setIsdefault("0");
						}
					}
					
					
				}});
			LinearLayout itemcontent=(LinearLayout)groupitem.findViewById(R.id.ss_detail_collocationitemcontent);
			// Adds one row per item in the bundle, with its price, title and image; each row is
			// tagged with the bundle it belongs to.
			for(Ss_ItemsDetail_Detail subitem:item.getItems()){
				View iview=layoutInflater.inflate(R.layout.ss_project_detail_collocationitem, null);
				iview.setTag(item);
				TextView itemprice=(TextView)iview.findViewById(R.id.ss_p_d_c_itemprice);
				itemprice.setText("￥ "+subitem.getItem_price());
				
				TextView itemtitle=(TextView)iview.findViewById(R.id.ss_p_d_c_itemtitle);
				itemtitle.setText(subitem.getItem_title());
				ImageView itemimg=(ImageView)iview.findViewById(R.id.ss_p_d_c_itemimg);
				imageLoader.displayImage(subitem.getDetail_img(), itemimg,options);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin=10;
				lp.bottomMargin=10;
				iview.setLayoutParams(lp);
				itemcontent.addView(iview);
			}
			LinearLayout.LayoutParams glp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			glp.topMargin=10;
			glp.bottomMargin=10;
			groupitem.setLayoutParams(glp);
			mItemsLayout.addView(groupitem);
		}
	}
	
	/**
	 * Worked example: with an item price of 80, a market price of 100 and a quantity of 2, and no
	 * bundle chosen, the total is 160 and the saving is 2*100-2*80=40. If a bundle with a rel
	 * price of 150 and items priced 100 and 80 is chosen, the total is 300 and the saving is
	 * (100+80)*2-300=60.
	 */
	private void setCollocationTotal(){
		double amounts=0.0;//结算总价格
		double zjg=0.0;//整件价格
		double yh=0.0;//优惠价格
		double marketprice=Double.valueOf(mDetailData.getMarket_price());
		double itemprice=Double.valueOf(mDetailData.getItem_price());
		// Stores the quantity in the item so that it travels in the JSON sent on submit and in
		// finish.
		mDetailData.setBuyCount(mBuyCount.getValue());
		// The saving on the main item alone, count*(market-item); it is used only when no bundle
		// is selected.
		double tempamount=mBuyCount.getValue()*marketprice-mBuyCount.getValue()*itemprice;
		if(mRelItems.size()!=0){
			boolean isrel=false;
			double rels=0;
			// Only the first bundle flagged "1" is counted, because of the break.
			for(Ss_ItemsDetail_RelItems item:mRelItems){
				if(item.getIsdefault().equals("1")){
					isrel=true;
					rels=Double.valueOf(item.getRel_price())*mBuyCount.getValue();
					for(Ss_ItemsDetail_Detail subitem:item.getItems()){
						double temp=Double.valueOf(subitem.getItem_price())*mBuyCount.getValue();
						amounts+=temp;
					}
					break;
				}
			}
			zjg=rels;
			if(!isrel){//没有选择任何搭配,使用主商品自己的价格与市场价格差作为优惠价格,zjg为整件商品价格
				double temps=Double.valueOf(mDetailData.getItem_price());
				zjg=temps*mBuyCount.getValue();
				double temppfc=tempamount;//使用市场价-商品自身价为优惠金额
				// amounts is still 0 here because no bundle was counted, so the saving equals
				// tempamount.
				amounts=temppfc+amounts;
				String zjgs=String.format("%.2f", zjg);
				String yhs=String.format("%.2f", amounts);
				mTotal.setText("￥"+zjgs);
				mDis_Amount.setText("￥"+yhs);
				return;
			}
			double temppfc=amounts-zjg;//优惠金额=商品总价格-套餐价格
			yh=temppfc;
			// Two decimal places, so for example 300 is shown as "￥300.00".
			String zjgs=String.format("%.2f", zjg);
			String yhs=String.format("%.2f", yh);
			mTotal.setText("￥"+zjgs);
			mDis_Amount.setText("￥"+yhs);
		}else{
			double temppfc=tempamount;//使用市场价-商品自身价为优惠金额
			double temp=Double.valueOf(mDetailData.getItem_price());
			double temps=mBuyCount.getValue()*temp;
			zjg=temps;
			// The list is empty, so amounts is 0 and the saving is just tempamount.
			amounts=temppfc+amounts;
			String zjgs=String.format("%.2f", zjg);
			String yhs=String.format("%.2f", amounts);
			mTotal.setText("￥"+zjgs);
			mDis_Amount.setText("￥"+yhs);
		}
	}
	
	private void setDetailData(){
		// Also starts the quantity control at the item's stored count; the header is skipped when
		// the item is null.
		if(mDetailData!=null){
			mItemPrice.setText("￥"+mDetailData.getItem_price());
			mTitle.setText(mDetailData.getItem_title());
			imageLoader.displayImage(mDetailData.getDetail_img(), mDetailImage, options);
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

	@Override
	protected void onResume() {
		super.onResume();	
		showBackButton(true);
	}
	
	@Override
	public void finish() {
		// Runs on each finish() call, including the default back press. It packs the edited item
		// and the bundle flags into the result with code 1 so the caller can restore them.
		Intent data=new Intent();
		String detaildata=JSON.toJSONString(mDetailData);
		data.putExtra("detaildata", detaildata);
		String relitems=((JSONArray) JSON.toJSON(mRelItems)).toJSONString();
		data.putExtra("relitems", relitems);		
		setResult(1, data);		
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
}
