/*
 * Shows the shopping cart. onCreate wires the header controls and starts getCart, which fetches
 * cart rows on a background thread into the list held by SS_StoredData and posts a result code to
 * handler. The success branch of handler calls setData, which binds CartItemAdapter and reveals
 * the content. Row clicks and the select-all control flip each item's ischeck flag between "0" and
 * "1", and every such change goes through setCollocationTotal to refresh the total, the checkout
 * count and the select-all icon. Leaving by the back key or the top-bar button either clears the
 * server cart or uploads the local one as comma-joined columns built by getCartData.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_AddAndSubView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//购物车
public class ss_shopping_shoppingcart  extends BaseActivity implements View.OnClickListener {
	
	PullToRefreshListView mCartList = null;// 购物车列表
	/**
	 * Replaced by the list from SS_StoredData in setData, and the adapter is built on this same
	 * reference, so removing an item here also removes it from what the adapter shows.
	 */
	List<Ss_ItemsCart> mItemsDatas = new ArrayList<Ss_ItemsCart>();
	
    private ImageLoader imageLoader;//加载图片
    private DisplayImageOptions options;
	
	/**
	 * Stays null until the first successful load; both back handlers use that to decide whether to
	 * touch the server cart at all.
	 */
	CartItemAdapter mCartAdapter = null;
	TextView mTotal = null;//总计
	TextView mCount = null;
	TextView mAllSelect = null;//全选
	RelativeLayout mContent = null;
	String uid;
	
	/**
	 * Count, as text, of orders awaiting review, taken from the cart response's data field in
	 * getCart; the "0" start value keeps the notice quiet until a load succeeds.
	 */
	String mEvlOrder="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_shopping_shoppingcart, 0);
		
		setRichTitle(R.layout.ss_topbartitle,"购物车","SHOPPING CART");
		imgBack = (ImageView) findViewById(R.id.topbar_back);
		if(imgBack != null) imgBack.setOnClickListener(this);
		// Read once here, and every later request from this screen sends this value.
		uid= SS_StoredData.getThis().getLoginInfo().getUid().toString();
		
		mContent= (RelativeLayout) findViewById(R.id.ss_s_s_content);
		// Kept hidden until setData has bound the loaded cart.
		mContent.setVisibility(View.GONE);
		mTotal=(TextView) findViewById(R.id.ss_shopping_total);
		mCount=(TextView) findViewById(R.id.ss_shopping_count);
		mCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The review notice only informs; it does not stop the checkout below.
				if(Integer.valueOf(mEvlOrder)>0){
					UIHelper.showToast("有"+mEvlOrder+"条需要待评价的订单!");
				}
				//界面做判断
				if (mItemsDatas.size()==0) {
					UIHelper.showToast("购物车内无数据！");
				}else{
					Intent _intent = new Intent(ss_shopping_shoppingcart.this, ss_shopping_submitorders.class);
					// Marks the checkout screen as opened from the cart.
					_intent.putExtra("IsCart", "IsCart");
					startActivity(_intent);
				}
			}});
		mAllSelect=(TextView) findViewById(R.id.ss_shopping_allselect);
		// Tag "1" means all selected and "0" means not; the click handler flips it and then copies
		// the new tag into every item's ischeck.
		mAllSelect.setTag("0");
		mAllSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getTag().toString().equals("1")){
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select),null, null, null);
					v.setTag("0");
				}else{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected),null, null, null);
					v.setTag("1");
				}
				List<Ss_ItemsCart> _cart= SS_StoredData.getThis().getCartsData();
				for (Ss_ItemsCart s_cart : _cart) {
					s_cart.setIscheck(v.getTag().toString());
				}
				// May overwrite the tag and icon just set: with an empty cart the checked count 0
				// equals the size 0, so the control ends up shown as selected.
				setCollocationTotal();
				mCartAdapter.notifyDataSetChanged();
			}});
		mCartList = (PullToRefreshListView) findViewById(R.id.ss_shopping_cartlist);
		mCartList.getRefreshableView().setDivider(new ColorDrawable(0xffedefef)); 
		mCartList.getRefreshableView().setDividerHeight(1);
		initLoadImage();
		getCart();
	}
	private void initLoadImage(){
		imageLoader = ImageLoader.getThis(993399);
    	// Must run before any getView call, because each row calls displayImage with these
    	// options.
    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_img)          // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.default_img)  // 设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory()                        // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中
                    .build();   
	}
	
	/**
	 * Sums num times price over checked items, using rel_price when the item has bundle entries
	 * and item_price otherwise; e.g. a checked item with num "2" and price "10.5" plus a checked
	 * bundle item with num "1" and rel_price "30" gives 21 + 30, shown as "￥51.00" and "结算(2)".
	 */
	private void setCollocationTotal() {
		int m_Count=0;
		double m_Total=0.0;
		List<Ss_ItemsCart> _cart= SS_StoredData.getThis().getCartsData();
		for (Ss_ItemsCart s_cart : _cart) {
			if(s_cart.getIscheck().equals("1")){
				m_Total+=Integer.parseInt(s_cart.getNum())*Double.parseDouble(s_cart.getRelItems().size()!=0
						? s_cart.getRel_price() : s_cart.getItem_price());
				m_Count++;
			}
		}
		mTotal.setText("￥"+String.format("%.2f", m_Total));
		mCount.setText("结算("+m_Count+")");
		// Select-all is shown as selected only when every item is checked.
		if(m_Count==_cart.size()){
			mAllSelect.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected),null, null, null);
			mAllSelect.setTag("1");
		}else{
			mAllSelect.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select),null, null, null);
			mAllSelect.setTag("0");
		}
	}
	/**
	 * Called through handler on the main thread, because it touches views; each successful load
	 * creates a new adapter.
	 */
	private void setData() {
		mItemsDatas = SS_StoredData.getThis().getCartsData();
		mCartAdapter = new CartItemAdapter(this, mItemsDatas);
		mCartList.setAdapter(mCartAdapter);
		setCollocationTotal();
		mContent.setVisibility(View.VISIBLE);
	}
	
	//拉去购物车数据
	private void getCart() {
		// Closed from the worker thread once the request returns, before the result code is
		// posted.
		UIHelper.showProDialog(this,"");			
		new Thread() {
			public void run() {
				// Cleared before the fetch, so rows from an earlier load are not kept alongside
				// the new ones.
				SS_StoredData.getThis().getCartsData().clear();
				ShowService.Result _result = ShowServiceImpl.getThis().getCarts(SS_StoredData.getThis().getCartsData(),uid,"1");
				UIHelper.dismissProDialog();
				Message msg = new Message();
				// No views are touched on this thread; the outcome goes to handler, which runs
				// setData or the toast on the main thread.
				if (ShowService.checkAvailable(_result) ) {
					msg.what = 1; //成功
					mEvlOrder=_result.data.toString();
					handler.sendMessage(msg);
				}else{
					msg.what = 2; //调用出错
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Created on the main thread along with the activity, so its messages run there: 1 binds the
	 * loaded cart, 2 reports a failed load, 1000 and 1001 report order results, and 1003 shows the
	 * text carried in msg.obj.
	 */
	private Handler handler = new Handler(){ 
	        public void dispatchMessage(Message msg) { 
	            super.dispatchMessage(msg); 
	            switch(msg.what){
				case 1: //调用成功
					setData();
					break;
					
				case 2: //调用失败
					UIHelper.showToast("获取购物车失败!");
					break;
					
				case 1000:
					UIHelper.showToast("下单成功!");
					break;
					
				case 1001:
					UIHelper.showToast("下单失败!");
					break;
					
				case 1003:
					UIHelper.showToast(msg.obj.toString());
					break;
					
	            }
	            
	        }

			private long genTimeStamp() {
				return System.currentTimeMillis() / 1000;
			}
	    };
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
	};
	
	protected void onResume() {
		super.onResume();
		showBackButton(true);
	};
	
	@Override
	public void onBackPressed() {
		// Once the cart has loaded, an empty cart clears the server copy, otherwise the whole local
		// cart is uploaded; either way the request runs on a detached thread after the activity has finished.
		if(mCartAdapter==null){
			// The cart never loaded, so the local list says nothing about the server cart.
		}else if(SS_StoredData.getThis().getCartsData().size()==0){
			setItemsCartClear();
		}else{
			SynCart();
		}
		super.onBackPressed();
	}
	
	//清空服务端数据
	private void setItemsCartClear() {
		// The result is only checked; nothing is shown to the user.
		new Thread() {	
			public void run() {
				ShowService.Result _Retresult = ShowServiceImpl.getThis().setItemsCartClear(uid, "1"); 
				UIHelper.dismissProDialog();
				ShowService.checkAvailable(_Retresult);
			}
		}.start();
	}
	
	/**
	 * Builds parallel comma-joined columns, one entry per cart item in list order; e.g. item 5
	 * without a bundle (price 9.9, num 2, checked) followed by item 7 with rel_id 3 (rel_price 20,
	 * num 1, unchecked) gives item_id "5,7", rel_id "0,3", rel_price "9.9,20", num "2,1", ischeck
	 * "1,0".
	 */
	private JSONObject getCartData() {
		JSONObject mjson = new JSONObject();// 本地json存储
		String item_ids="";
		String rel_ids="";
		String rel_price="";
		String num="";
		String ischeck="";
		List<Ss_ItemsCart> _cart= SS_StoredData.getThis().getCartsData();
		for (Ss_ItemsCart itemsCart : _cart) {
			if(item_ids.isEmpty()){
				item_ids=itemsCart.getItem_id();
			}else{
				item_ids+=","+itemsCart.getItem_id();
			}
			
			// Items without bundle entries send rel_id "0" and their plain item price, the same
			// price rule setCollocationTotal uses.
			if(itemsCart.getRelItems().size()==0){
				if(rel_ids.isEmpty()){
					rel_ids="0";
					rel_price=itemsCart.getItem_price();
					ischeck=itemsCart.getIscheck();
				}else{
					rel_ids+=",0";
					rel_price+=","+itemsCart.getItem_price();
					ischeck+=","+itemsCart.getIscheck();
				}
			}else{
				if(rel_ids.isEmpty()){
					rel_ids=itemsCart.getRel_id();
					rel_price=itemsCart.getRel_price();
					ischeck=itemsCart.getIscheck();
				}else{
					rel_ids+=","+itemsCart.getRel_id();
					rel_price+=","+itemsCart.getRel_price();
					ischeck+=","+itemsCart.getIscheck();
				}
			}
			
			if(num.isEmpty()){
				num=itemsCart.getNum();
			}else{
				num+=","+itemsCart.getNum();
			}
		}
		try {
			mjson.put("item_id", item_ids);
			mjson.put("rel_id", rel_ids);
			mjson.put("rel_price", rel_price);
			mjson.put("num", num);
			mjson.put("ischeck", ischeck);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mjson;
	}
	//同步到服务端
	private void SynCart() {
		new Thread() {	
			public void run() {
				// Built on the worker thread from whatever the stored list holds when the thread
				// runs.
				JSONObject ojb=getCartData();
				try {
					ShowService.Result _Retresult = ShowServiceImpl.getThis().getSynCart(uid,ojb.getString("item_id"),ojb.getString("rel_id"),ojb.getString("rel_price"),ojb.getString("num"),ojb.getString("ischeck"));
					UIHelper.dismissProDialog();
					ShowService.checkAvailable(_Retresult);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same rule as onBackPressed, except the activity is closed with finish().
		case R.id.topbar_back:
			if(mCartAdapter==null){
				// The cart never loaded, so the local list says nothing about the server cart.
			}else if(SS_StoredData.getThis().getCartsData().size()==0){
				setItemsCartClear();
			}else{
				SynCart();
			}
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Binds each cart item to a row and edits that item in place from the row's controls; every
	 * edit calls setCollocationTotal, and changes to the select icon or the list also call
	 * notifyDataSetChanged.
	 */
	public class CartItemAdapter extends BaseAdapter {
		private Context context;
		private List<Ss_ItemsCart> listItems;
		private OnInnerClickListener innerClickListener;
		public CartItemAdapter(Context context, List<Ss_ItemsCart> listItems) {
			this.context = context;
			this.listItems = listItems;
		}

		public int getCount() {
			return this.listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			ImageView itemimge;//商品图片
			TextView itemprice;//商品价格
			TextView itemtitle;//商品标题
			TextView relprice;//套餐价格
			ss_AddAndSubView buycount;//购买数量
			ImageView cartselect;//选购
			ImageView itemdelimg;//删除
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when none is recycled; otherwise the ViewHolder stored in
			// the row's tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.ss_shopping_cartitem, null);
				viewHolder.itemimge=(ImageView) convertView.findViewById(R.id.ss_shopping_itemimge);
				viewHolder.itemimge.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.buycount=(ss_AddAndSubView) convertView.findViewById(R.id.ss_shopping_item_buycount);
				viewHolder.cartselect=(ImageView) convertView.findViewById(R.id.ss_shopping_cartselect);
				viewHolder.itemprice=(TextView) convertView.findViewById(R.id.ss_shopping_itemprice);
				viewHolder.itemtitle=(TextView) convertView.findViewById(R.id.ss_shopping_item_title);
				viewHolder.itemdelimg=(ImageView) convertView.findViewById(R.id.ss_shopping_item_del);
				viewHolder.relprice=(TextView) convertView.findViewById(R.id.ss_shopping_itemrelprice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Ss_ItemsCart ar = listItems.get(position);
			//控件数据绑定！
			
			if(ar.getIscheck().equals("1")){
				viewHolder.cartselect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_selected));
			}else{
				viewHolder.cartselect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collocationitem_select));
			}
			// Each bind retags the recycled views with this row's item, so the listeners below
			// read the current item rather than one from an earlier binding.
			viewHolder.itemdelimg.setTag(ar);
			final ViewHolder holder=viewHolder;
			viewHolder.itemdelimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					ss_confirmdialog mRemoveDialog=new ss_confirmdialog(ss_shopping_shoppingcart.this);
					mRemoveDialog.show();
						mRemoveDialog.setOnCListener(new ss_confirmdialog.OnCListener() {
						 
						    @Override
						    public void onClick(Object obj) {
						    	if(obj.toString().equals("ok")){
							     // The tag is read when the dialog is confirmed, so it gives the
							     // item the row shows at that moment.
							     Ss_ItemsCart ic=(Ss_ItemsCart) holder.itemdelimg.getTag();
							     // Only the local list changes here; the server copy is updated
							     // when the screen is left.
							     mItemsDatas.remove(ic);
							     setCollocationTotal();
							     mCartAdapter.notifyDataSetChanged();
						    	} 
						    }
						   });
				}
			});
			viewHolder.cartselect.setTag(ar);
			viewHolder.cartselect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Ss_ItemsCart cart=(Ss_ItemsCart) v.getTag();
					if(cart.getIscheck().equals("1")){
						cart.setIscheck("0");
					}else{
						cart.setIscheck("1");
					}
					setCollocationTotal();
					mCartAdapter.notifyDataSetChanged();
				}
			});
			// num is stored as text and must parse as an int here.
			viewHolder.buycount.setValue(Integer.parseInt(ar.getNum()));
			viewHolder.buycount.setTag(ar);
			viewHolder.itemprice.setText("￥"+ar.getItem_price());
			viewHolder.itemtitle.setText(ar.getItem_title());
			// The bundle price line is shown only for items that have bundle entries.
			if(ar.getRelItems()==null || ar.getRelItems().size()==0){
				viewHolder.relprice.setVisibility(View.GONE);
			}else{
				viewHolder.relprice.setText("套餐价: ￥"+ar.getRel_price());
				viewHolder.relprice.setVisibility(View.VISIBLE);
			}
			imageLoader.displayImage(ar.getItem_img(), viewHolder.itemimge, options);
			viewHolder.buycount.setonClickObj(new ss_AddAndSubView.ICoallBackObj() {
				
				@Override
				public void onClickButton(Object obj) {
					ss_AddAndSubView  s_ai=(ss_AddAndSubView) obj;
					Ss_ItemsCart cart=(Ss_ItemsCart) s_ai.getTag();
					// No notifyDataSetChanged is needed here, because the widget already shows its
					// new value and only the totals change.
					cart.setNum(String.valueOf(s_ai.getValue()));
					setCollocationTotal();
				}
			});	
			return convertView;
		}
	}
	 
}
