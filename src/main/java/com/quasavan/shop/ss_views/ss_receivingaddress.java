/*
 * Shows the logged-in user's receiving addresses in a pull-to-refresh list that is loaded page by
 * page from ShowServiceImpl on background threads. Each worker thread calls the service and posts
 * a message code to the handler, which updates the shared list and the adapter on the thread that
 * owns the handler. A worker fills tmpItemsData and the handler reads it, appends it and advances
 * nextPage. Tapping a row returns that address as JSON and closes the screen, and each row can
 * also delete its address or mark it as default through the same thread-then-message path.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_receivingaddress extends BaseActivity{
	PullToRefreshListView mAddressListView =  null;
	
	/**
	 * The adapter is built on this same list instance, so clearing or adding here and then calling
	 * notifyDataSetChanged redraws the rows.
	 */
	List<Ss_AddressInfo> mItemsDatas = new ArrayList<Ss_AddressInfo>();
	/**
	 * Holds one fetched page; each load replaces it with a new list before the service fills it.
	 */
	List<Ss_AddressInfo> tmpItemsData = null;
	
	RelativeLayout footLayout = null;
	
	AddressItemAdapter mAddressItemAdapter = null;
	
    /**
     * Besides these codes, the handler also handles the literal codes 6/7 (set default succeeded
     * or failed) and 9/10 (delete succeeded or failed).
     */
    private final static int WHAT_LOAD_CLASS_OK = 0x01;
    private final static int WHAT_APPEND_ARTICLE_OK = 0x02;
    private final static int WHAT_APPEND_ARTICLE_FAIL = 0x03;
    
    /**
     * Page number sent with the next load; refresh resets it to 1 and the handler increments it
     * only after a non-empty page is appended, so after pages 1 and 2 it is 3.
     */
    int nextPage = 1;
    
    /**
     * Replaced in onCreate by the stored login uid, which is used by both the address load and the
     * set-default request.
     */
    String uid = "0";
    
    TextView mAddAddress = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_receivingaddress, 0); //设置要加载的xml布局文件
		
		setRichTitle(R.layout.ss_topbartitle, "收货地址管理", "RECEVING ADDRESS"); //设置首行显示文字
		uid  = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		mAddAddress = (TextView)this.findViewById(R.id.ss_r_addaddress); 
		mAddAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_receivingaddress.this, ss_addaddress.class);
	        	// Request code 1 is what onActivityResult checks before reloading.
	        	startActivityForResult(intent, 1);
				
			}
		});
		
		
		mAddressListView = (PullToRefreshListView)findViewById(R.id.ss_address_list);	
		
		mAddressListView.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));  
		mAddressListView.getRefreshableView().setDividerHeight(1); 
		mAddressListView.setOnRefreshListener(refreshListener2);
		mAddressItemAdapter = new AddressItemAdapter(this, mItemsDatas);
		mAddressListView.setAdapter(mAddressItemAdapter);
		
		refresh();
		
		mAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The tapped address is read back through the adapter's getItem for the clicked
				// position.
				Ss_AddressInfo ar = (Ss_AddressInfo) ((Adapter) arg0.getAdapter()).getItem(position);
				
				 Intent data = new Intent();
				 // The address is serialised with fastjson under "addressinfo", and result code 2
				 // tells the caller this result came from the address picker.
				 data.putExtra("addressinfo",  JSON.toJSONString(ar));
		            //添加返回代码以区分不同的页面
		            setResult(2, data);
		            //结束当前的页面
		            finish();
				
			}
			
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads from page 1 only when the add-address screen started here reports
		// result code 1.
		if(requestCode == 1 && resultCode == 1){
			refresh();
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
		showBackButton(true); // 显示返回按钮
	}
	
	/**
	 * Pulling down reloads from page 1, while pulling up fetches the page held in nextPage.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			append();
		}
	};
	
	/**
	 * Because nextPage is 1 again, the handler clears the old rows when the first page arrives
	 * instead of appending to them.
	 */
	void refresh(){
		nextPage = 1;
		append();
	}
	
    private Handler handler = new Handler(){
    	@Override
    	public void dispatchMessage(Message msg) {
    		super.dispatchMessage(msg);
    		switch(msg.what){
    		case WHAT_APPEND_ARTICLE_OK:
    			// The rows are cleared only when the new first page arrives, so old rows stay
    			// visible while the load runs.
    			if(nextPage == 1){
    				mItemsDatas.clear(); //刷新先清空
    				mAddressItemAdapter.notifyDataSetChanged();
    			}
    			// An empty first page sets the empty text, and an empty later page only shows a
    			// toast. In both cases nextPage is left unchanged, so the next pull-up asks for
    			// the same page again.
    			if(tmpItemsData.size() == 0 && nextPage == 1){
    				mAddressListView.setEmptyText("没有数据~");
    			}else if(tmpItemsData.size() == 0 && nextPage > 1){
    				UIHelper.showToast("已全部加载!");
    			}else{
    				mItemsDatas.addAll(tmpItemsData);
    				mAddressItemAdapter.notifyDataSetChanged();
    				nextPage ++;
    			}
    			// Ends the pull indicator whether or not anything was added.
    			mAddressListView.onRefreshComplete();
    			break;
    			
    		case WHAT_APPEND_ARTICLE_FAIL:
    			UIHelper.showToast("加载数据失败!");
    			mAddressListView.setEmptyText("加载数据失败!");
    			mAddressListView.onRefreshComplete();
    			break;
    			
    		// A successful default change closes the screen without returning a result.
    		case 6: UIHelper.showToast("设置默认地址成功!");   
    		  finish();
    		  break;
    		case 7: UIHelper.showToast("设置默认地址失败!");  		  	
    		  break;
    		  
    		case 9: UIHelper.showToast("删除地址成功!");
    		        // The address was already taken out of the list when its delete button was
    		        // clicked, so success only redraws the list.
    		        mAddressItemAdapter.notifyDataSetChanged();			
    			break;
    		case 10: UIHelper.showToast("删除地址失败!");
    			break;
    		}
    	}
    };
	
	void append(){
		// The progress dialog opens on the UI thread and is closed from the worker thread once the
		// service call returns.
		UIHelper.showProDialog(ss_receivingaddress.this,"");	 
			new Thread(){
				public void run(){				
					tmpItemsData = new ArrayList<Ss_AddressInfo>();
					// The worker reads uid and nextPage when it runs, and the service writes the
					// page into tmpItemsData.
					ShowService.Result rst = ShowServiceImpl.getThis().getAddress(tmpItemsData, uid, nextPage);	
					UIHelper.dismissProDialog();
					Message msg = new Message();
					// checkAvailable decides whether the OK or FAIL message is sent, and the
					// handler reads tmpItemsData only on OK.
					if(ShowService.checkAvailable(rst)){
						msg.what = WHAT_APPEND_ARTICLE_OK;
						handler.sendMessage(msg);
					}else{
						msg.what = WHAT_APPEND_ARTICLE_FAIL;
						handler.sendMessage(msg);
					}
				}
			}.start();	
				
	}
	/**
	 * Binds each address to a row with delete and set-default buttons, reading from and changing
	 * the activity's shared list.
	 */
	public class AddressItemAdapter extends BaseAdapter{
		private Context context = null;
		private List<Ss_AddressInfo> listItems = null;
		private OnInnerClickListener innerClickListener;
		/**
		 * Caches a row's TextViews and is stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder{		
			TextView address_detail;
			TextView setdefault;
			TextView address_phone_m;
			TextView contact_user;
			TextView address_del;
		}
		
		public AddressItemAdapter(Context context, List<Ss_AddressInfo> listItems) {
			this.context = context;
			this.listItems = listItems;
		}
		
		@Override
		public int getCount() {
			return listItems.size();
		}
	
		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when no recycled view is passed in.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_receivingaddressitem, null);
				viewHolder.address_detail = (TextView)convertView.findViewById(R.id.ss_ra_address_detail);
				viewHolder.setdefault = (TextView)convertView.findViewById(R.id.ss_ra_address_setdefault);
				viewHolder.address_phone_m = (TextView)convertView.findViewById(R.id.ss_ra_address_phone_m);
				viewHolder.contact_user = (TextView)convertView.findViewById(R.id.ss_ra_contact_user);
				viewHolder.address_del = (TextView)convertView.findViewById(R.id.ss_ra_address_del);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			final Ss_AddressInfo ar = listItems.get(position);
			// The current address is stored on the button, because recycled rows are rebound to
			// other items and the click handler reads the address from the tag.
			viewHolder.address_del.setTag(ar);
			viewHolder.address_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final Ss_AddressInfo tempar = (Ss_AddressInfo) arg0.getTag();
					// Removes the row locally before the server request, so the list shrinks even
					// if the delete later fails.
					listItems.remove(tempar);
					UIHelper.showProDialog(ss_receivingaddress.this,"删除中...");				
					new Thread(){
						public void run(){	
							
							ShowService.Result rst = ShowServiceImpl.getThis().setUserAddressDel(tempar.getAddress_id());
							UIHelper.dismissProDialog();
							Message msg = new Message();
							if(ShowService.checkAvailable(rst)){
								msg.what = 9;
								handler.sendMessage(msg);
							}else{
								msg.what = 10;
								handler.sendMessage(msg);
							}
						}
					}.start();
				}
			});
			viewHolder.address_detail.setText(ar.getAddress_detail());
			viewHolder.address_phone_m.setText(ar.getAddress_phone_m());
			viewHolder.contact_user.setText(ar.getContact_user());
			
			viewHolder.setdefault.setTag(ar);
			
			
			// isdefault must not be null here. The value "1" shows the selected icon and any other
			// value shows the unselected one.
			if(ar.getIsdefault().equals("1")){
				viewHolder.setdefault.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ss_receivingaddress_selected), null, null, null);
			}else{
				viewHolder.setdefault.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ss_receivingaddress_select), null, null, null);
			}
			viewHolder.setdefault.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					final  Ss_AddressInfo ainfo = (Ss_AddressInfo) arg0.getTag();
					// Every address whose id matches gets "1" and its own server request, and
					// every other address gets "0", so the local list keeps a single default when
					// ids are unique.
					for(final Ss_AddressInfo item : listItems){
						if(item.getAddress_id().equals(ainfo.getAddress_id())){
							item.setIsdefault("1");
							UIHelper.showProDialog(ss_receivingaddress.this,"设置中...");				
							new Thread(){
								public void run(){				
									tmpItemsData = new ArrayList<Ss_AddressInfo>();
									ShowService.Result rst = ShowServiceImpl.getThis().setDefaultAddress(uid, item.getAddress_id());	
									UIHelper.dismissProDialog();
									Message msg = new Message();
									if(ShowService.checkAvailable(rst)){
										msg.what = 6;
										handler.sendMessage(msg);
									}else{
										msg.what = 7;
										handler.sendMessage(msg);
									}
								}
							}.start();
						}
						else{
							item.setIsdefault("0");
						}
					}
					
					// Redraws the icons at once, before the server replies.
					mAddressItemAdapter.notifyDataSetChanged();					
				}
			});
			
			return convertView;
		}		
	}	
}
