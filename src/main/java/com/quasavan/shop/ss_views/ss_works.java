/*
 * Shows a paged, pull-to-refresh list of circle posts fetched from ShowServiceImpl on a background
 * thread. Each row has an avatar, a nickname, emoji-parsed text, a date, a store name and up to
 * nine pictures. onCreate sets the requesting uid from the login state and the share_id filter
 * from the intent extras, then calls refresh(). append() fills tmpItemsData off the UI thread and
 * posts a message; the handler then merges that batch into mItemsDatas, which CircleItemAdapter
 * reads, and advances nextPage. Each row builds its own GridAdapter of picture URLs, and tapping a
 * picture opens a viewer with the whole URL list and the tapped index.
 */
package com.quasavan.shop.ss_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.ss_widget.EmojiParser;
import com.quasavan.shop.ss_widget.ParseEmojiMsgUtil;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ss_works extends BaseActivity implements View.OnLongClickListener{

	/**
	 * Message codes posted by the loader threads; dispatchMessage has cases for codes 2 and 3.
	 */
	private static final int WHAT_LOAD_CLASS_OK = 1;

	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;
	
	PullToRefreshListView mClassListView = null;
	/**
	 * Shared by reference with CircleItemAdapter, so it is changed in place with clear/addAll and
	 * followed by notifyDataSetChanged rather than reassigned.
	 */
	List<Ss_CircleBean> mItemsDatas = new ArrayList<Ss_CircleBean>();
	/**
	 * Replaced with a new list by every append() thread and read by the handler once the OK
	 * message arrives.
	 */
	List<Ss_CircleBean> tmpItemsData  = null;
	RelativeLayout footLayout = null;
	CircleItemAdapter mCircleItemAdapter = null;
	
	/**
	 * 1-based page sent with the next request; refresh() resets it to 1 and it grows only after a
	 * non-empty page is added.
	 */
	int nextPage = 1;
	/**
	 * Stays "0" when nobody is logged in; share_id stays "0" in IsZuoPin mode.
	 */
	String uid = "0";
	String share_id = "0";
	String IsZuoPin = "IsZuoPin";
    /**
     * Side in pixels of the square thumbnails in GridAdapter; onCreate replaces this default with
     * 120 dp converted by Util.dip2px.
     */
    private int mColumnWidth = 60;
    
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    /**
     * Passed to getCirceShare together with tmpItemsData on each page load.
     */
    Ss_UserBean mBackgroundUserBean = new Ss_UserBean();
	
	 /**
	  * Built on the thread that constructs the activity, so dispatchMessage runs there and may
	  * touch the list and the views.
	  */
	 @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				// For page 1 the old rows are dropped first, so a pull-down reload replaces the
				// content instead of duplicating it. Example: page 1 returns 10 items, giving
				// nextPage 2; a pull-up returns 10 more, giving 20 rows and nextPage 3.
				if(nextPage ==1) {
					mItemsDatas.clear();
					mCircleItemAdapter.notifyDataSetChanged();
				}
				// An empty first page sets the list's empty text. An empty later page shows a
				// toast and leaves nextPage unchanged, so the next pull-up asks for the same page
				// again.
				if(tmpItemsData.size()==0 && nextPage ==1){
					mClassListView.setEmptyText("没有数据~");
				}else if(tmpItemsData.size()==0 && nextPage>1){
					UIHelper.showToast("已全部加载!");
				}else{
					mItemsDatas.addAll(tmpItemsData);
					mCircleItemAdapter.notifyDataSetChanged();
					nextPage++;
				}	
				// Called on both outcomes so the pull indicator stops either way.
				mClassListView.onRefreshComplete();
				break;
			case WHAT_APPEND_ARTICLE_FAIL:
				UIHelper.showToast("加载数据失败!");
				mClassListView.onRefreshComplete();
				break;
			}
		}

	};
	/**
	 * Pull-down reloads from page 1; pull-up requests nextPage.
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
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The double-click callback scrolls the list back to its first row; the single-click
		// callback does nothing.
		setContentView(R.layout.ss_works, 0,new OnDoubleClickListener() {
			public void OnSingleClick(View v) {
			}
			public void OnDoubleClick(View v) {
				mClassListView.getRefreshableView().setSelection(0);
			}
		});
		setRichTitle(R.layout.ss_topbartitle, "作品", "WORKS");
		
		IsZuoPin = getIntent().getStringExtra("IsZuoPin");
		
	   	initLoadImage();
	   	
	   	if(SS_StoredData.getThis().isLogin()){
			uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}else{
			uid="0";
		}
	   	
	   	// The extra value "IsZuoPin" keeps share_id at "0"; any other value takes share_id from
	   	// the "uid" extra.
	   	if(IsZuoPin.equals("IsZuoPin")){
	   		share_id="0";
	   	}else{
	   		share_id=getIntent().getStringExtra("uid");
	   	}
	   	
	   	mColumnWidth = Util.dip2px(ss_works.this, 120);
	    	
		mClassListView = (PullToRefreshListView) findViewById(R.id.ss_works_list);
		
		// One-pixel divider drawn with the given opaque colour.
		mClassListView.getRefreshableView().setDivider(
				new ColorDrawable(0xffedefef));
		mClassListView.getRefreshableView().setDividerHeight(1);
		mClassListView.setOnRefreshListener(refreshListener2);
		mCircleItemAdapter = new CircleItemAdapter(this, mItemsDatas);
		mClassListView.setAdapter(mCircleItemAdapter);
		
		// Runs last, because the worker thread and the handler read uid, share_id, the adapter and
		// the list view set above.
		refresh();
		
	}
	
	private void initLoadImage(){
	
		imageLoader =  ImageLoader.getThis(0x000f2877);
		imageLoader.init(ImageLoaderConfiguration.createDefault(ss_works.this));
		// Uses default_img while loading and for empty URIs, and caches images both in memory and
		// on disc.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
			.cacheOnDisc()
			.build();
   }
	
	/**
	 * Resetting nextPage before append() makes the handler treat the result as page 1 and clear
	 * the old rows.
	 */
	void refresh() {
		nextPage = 1;
		append();
	}

	void append() {
		// The progress dialog shown here is dismissed by the worker thread once the service call
		// returns, whether it succeeds or fails.
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				tmpItemsData = new ArrayList<Ss_CircleBean>();
				// Blocks this worker thread; the call fills tmpItemsData and receives the page
				// number as a string.
				ShowService.Result rst = ShowServiceImpl.getThis(). getCirceShare(tmpItemsData,mBackgroundUserBean, uid, "1", share_id, String.valueOf(nextPage));
				UIHelper.dismissProDialog();
				Message msg = new Message();
				// checkAvailable alone chooses between the OK and FAIL codes; no row data is sent
				// in the message, because the handler reads tmpItemsData.
				if (ShowService.checkAvailable(rst)) {
					msg.what = WHAT_APPEND_ARTICLE_OK;
					handler.sendMessage(msg);
				} else {
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	static final int WHAT_COMMENT_SET = 5;
	static final int WHAT_COMMENT_SET_FAIL = 6;

	/**
	 * Calls setShareLike for the given share id on a worker thread and posts code 5 or 6; the
	 * parameter hides the share_id field.
	 */
	void setShareList(final String share_id) {
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setShareLike(uid, share_id);
				UIHelper.dismissProDialog();
				Message msg = new Message();
				if (ShowService.checkAvailable(rst)) {
					msg.what = WHAT_COMMENT_SET;
					handler.sendMessage(msg);
				} else {
					msg.what = WHAT_COMMENT_SET_FAIL;
					handler.sendMessage(msg);
				}
			}
		}.start();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long click unconsumed.
		return false;
	}
	
	/**
	 * Renders one post per row from the same list object the activity fills.
	 */
	public class CircleItemAdapter extends BaseAdapter {
		private Context context;// 运行上下文
		private List<Ss_CircleBean> listItems;// 数据集合
		private OnInnerClickListener innerClickListener;

		public CircleItemAdapter(Context context, List<Ss_CircleBean> listItems) {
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
			ViewHolder viewHolder = null;
			// New rows inflate the layout and cache their views in a ViewHolder tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_worksitem, null);
				viewHolder.avatarimg 		 = (ImageView)convertView.findViewById(R.id.ss_worksitem_avatarimg);
				viewHolder.vip 		 = (ImageView)convertView.findViewById(R.id.ss_vip);
				viewHolder.avatarname 		 = (TextView)convertView.findViewById(R.id.ss_worksitem_avatarname);
				viewHolder.content		 	 = (TextView)convertView.findViewById(R.id.ss_worksitem_content);
				viewHolder.imggv		 	 = (ss_GridView)convertView.findViewById(R.id.ss_worksitem_imggv);
				viewHolder.create_time		 	 = (TextView)convertView.findViewById(R.id.ss_worksitem_create_time);		
				viewHolder.storename		 	 = (TextView)convertView.findViewById(R.id.ss_worksitem_storename);	
				convertView.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			Ss_CircleBean ar = listItems.get(position);
			
			imageLoader.displayImage(ar.getAvatar(), viewHolder.avatarimg, options);
			// The row's bean is stored in the tag so the click handler reads whichever bean the
			// recycled view currently shows.
			viewHolder.avatarimg.setTag(ar);
			viewHolder.avatarimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A visitor who is not logged in is sent to the sign-in screen with request
					// code 100 instead of the profile screen.
					if(!SS_StoredData.getThis().isLogin()){
						startActivityForResult(new Intent(ss_works.this, ss_Signin.class), 100);
						return;
					}
					Ss_CircleBean cb = (Ss_CircleBean)v.getTag();
					Intent intent = new Intent(ss_works.this, ss_My.class);
					intent.putExtra("cuid", cb.getUid().toString());
					startActivity(intent);
				}
			});
			
			viewHolder.avatarname.setText(ar.getNick_name());
			String unicode = EmojiParser.getInstance(ss_works.this).parseEmoji(ar.getContent());
			SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(ss_works.this,unicode);
			viewHolder.content.setText(spannableString);
			
            // A gid of "1" shows the VIP badge; the badge is set to GONE otherwise, so a recycled
            // row does not keep it.
            if(ar.getGid().equals("1")){
            	viewHolder.vip.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.vip.setVisibility(View.GONE);
            }
            
            // Reformats the server's full timestamp to a date-only text; on ParseException the
            // stack trace is printed and create_time is not set.
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
			try {
				date = simple.parse(ar.getCreate_time_text());
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
				String time = format1.format(date);
				viewHolder.create_time.setText(time);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
	
			viewHolder.storename.setText(ar.getStore_name());
			
			
			// Collects the non-empty image slots 1 to 9 in order, skipping empty ones, so
			// positions close up. Example: only img1 and img3 set gives a 2-item list with img3 at
			// index 1.
			ArrayList<String> list = new ArrayList<String>();
			
			if(!ar.getImg1().isEmpty()){
				list.add(ar.getImg1());
			};
			if(!ar.getImg2().isEmpty()){
				list.add(ar.getImg2());
			};
			if(!ar.getImg3().isEmpty()){
				list.add(ar.getImg3());
			};
			if(!ar.getImg4().isEmpty()){
				list.add(ar.getImg4());
			};
			if(!ar.getImg5().isEmpty()){
				list.add(ar.getImg5());
			};
			if(!ar.getImg6().isEmpty()){
				list.add(ar.getImg6());
			};
			if(!ar.getImg7().isEmpty()){
				list.add(ar.getImg7());
			};
			if(!ar.getImg8().isEmpty()){
				list.add(ar.getImg8());
			};
			if(!ar.getImg9().isEmpty()){
				list.add(ar.getImg9());
			};
			
			// A fresh GridAdapter is attached on every bind, so the grid always matches this row's
			// bean.
			GridAdapter ga = new GridAdapter(list);
			
			viewHolder.imggv.setAdapter(ga);
			
			
			return convertView;
		}

		class ViewHolder {
			ImageView avatarimg ;
			ImageView vip;
			TextView avatarname;
			TextView content;
			ss_GridView imggv;
			TextView create_time;
			TextView storename;
		}
		
	}
	
	/**
	 * Supplies the picture cells of one row from a list of image URLs.
	 */
	private class GridAdapter extends BaseAdapter {
		private ArrayList<String> pathList;
		
		public GridAdapter(ArrayList<String> listUrls) {
			this.pathList = listUrls;
		}

		public int getCount() {
			return pathList.size();
		}

		public String getItem(int position) {
			return pathList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setPathList(ArrayList<String> pathList) {
			this.pathList = pathList;
		}
		class ViewHolder {
			ImageView hair_img;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new cell is sized to an mColumnWidth square and loads its image here; a recycled
			// cell only reloads the image.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.ss_hairdresseritemimg, null);
				
				ImageView imageView = (ImageView) convertView.findViewById(R.id.ss_h_img);
				
				viewHolder.hair_img = imageView;
			    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth, mColumnWidth);
				imageView.setLayoutParams(params);
				
				String hd = pathList.get(position);
				imageLoader.displayImage(hd, imageView, options);
				imageView.setTag(hd);
		
				convertView.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				imageLoader.displayImage(pathList.get(position), viewHolder.hair_img, options);
			}
			
			// The tag set on the image view is replaced with the position, and the click handler
			// reads that tag as the index.
			viewHolder.hair_img.setTag(position);
			
			viewHolder.hair_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The viewer receives the full URL list and the tapped position as a string
					// extra.
					String index = v.getTag().toString();
					Intent intent = new Intent(ss_works.this, ss_picturesshow.class);
					intent.putStringArrayListExtra("images", pathList);
					
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
			
			return convertView;

		}
		
	}
	
}
