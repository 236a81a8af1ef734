/*
 * Shows a three-tab friend list (all friends, followed, followers) for either the logged-in user
 * or a uid passed in the launching intent. The pager adapter creates one Col per tab the first
 * time that page is instantiated, caches it by position and reuses its pull-to-refresh list view
 * afterwards. Each Col loads friends on a background thread into tmpOrders, then posts a message.
 * On the main thread, the handler tags each friend with an initial letter, sorts them and puts
 * them into the list the row adapter reads. The row adapter shows a letter header only on the
 * first row of each letter group, and tapping a row opens ss_My with that friend's uid.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_FriendBean;
import com.quasavan.shop.ss_widget.CharacterParser;
import com.quasavan.shop.ss_widget.PinyinComparator;
import com.quasavan.shop.utils.UIHelper;
import com.viewpagerindicator.TabPageIndicator;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/************************************************************ 
 *
 * BuddylistActivity
 *
 ***********************************************************/


public class ss_buddylist		 extends BaseActivity implements View.OnClickListener
{ 
	
    private final static int WHAT_LOAD_CLASS_OK = 1; 
	/**
	 * Message codes posted by Col.append; each message carries the requesting Col in msg.obj so
	 * the handler knows which tab to update.
	 */
	private final static int WHAT_APPEND_ARTICLE_OK = 2; 
    private final static int WHAT_APPEND_ARTICLE_FAIL = 3; 
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator; 

	private List<String> mHeads = new ArrayList<String>();
	RelativeLayout footLayout = null;
	 
	/**
	 * One Col per page position, kept for the activity's life so a page that is destroyed and
	 * re-created reuses the same list view and loaded rows.
	 */
	private HashMap<Integer, Col> cols = new HashMap<Integer, Col>();

	TabPageIndicator indicator = null;
	ViewPager vp = null;
	BalancesPager adp = null;
	
    private int mColumnWidth = 60;
    String uid="1"; 
    String order_type = "-1";
    String IsMe="IsMe";
    boolean isFirst = true;
    
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ss_buddylist, 0);
		setRichTitle(R.layout.ss_topbartitle, "好友列表", "BUDDY LIST"); 
	        characterParser = CharacterParser.getInstance();
	        pinyinComparator = new PinyinComparator();
	        	    
	        // A missing extra or the value "IsMe" means the logged-in user's lists; any other
	        // value takes the uid from the "uid" extra, and every tab's request uses this uid.
	        IsMe  =  this.getIntent().getStringExtra("IsMe");
		    if(IsMe == null || IsMe.equals("IsMe"))
		    {
		    	uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		    }else
		    {
		    	uid = this.getIntent().getStringExtra("uid");
		    }   
		 	
		
			mColumnWidth = OtherUtils.dip2px(this, 80);    

		    // The order of these titles fixes page positions 0 to 2, and instantiateItem maps the
		    // same title text to request ids "0", "1" and "2", so a title changed here must be
		    // changed there too.
		    mHeads.add("全部好友");
		    mHeads.add("我关注的");
		    mHeads.add("我的粉丝");
		     
		    vp = (ViewPager)findViewById(R.id.ss_b_d_pager);
			vp.setOffscreenPageLimit(0);
			// Bind the layout to the view pager
			indicator = (TabPageIndicator)findViewById(R.id.ss_b_d_indicator);
			adp = new BalancesPager();
			// The adapter is set before binding the indicator, because the indicator builds its
			// tabs from the pager adapter's page titles.
			vp.setAdapter(adp);
			indicator.setViewPager(vp);
			
			
		    // getView uses imageLoader and options, and list rows are only drawn after onCreate
		    // returns, so setting them up at the end of onCreate is early enough.
		    initLoadImage();
		
	}
	
	
    /**
     * Sets each friend's sort letter from the first character of the nickname's pinyin,
     * uppercased; for example pinyin "zhang" gives "Z", while an empty pinyin or a first character
     * outside A to Z gives "#". The same bean objects are modified and returned in a new list in
     * input order, and an empty input gives an empty list.
     */
    private List<Ss_FriendBean> filledData(List<Ss_FriendBean> frineds){
        List<Ss_FriendBean> mSortList = new ArrayList<Ss_FriendBean>();

        for (int i = 0; i < frineds.size(); i++) {
            Ss_FriendBean sortModel = frineds.get(i);
            String pinyin = characterParser.getSelling(sortModel.getNick_name());
            if (pinyin.isEmpty()) sortModel.setSortLetters("#");
            else {
                // substring(0, 1) cannot fail here because the empty case is handled just above.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) sortModel.setSortLetters(sortString.toUpperCase());
                else sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shows default_img while an avatar loads and when its URL is empty, and caches images in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();

	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy(); 
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();    
               
		showBackButton(true);  
	} 
 
	/**
	 * Runs on the main thread, the only place where list views, adapters and listOrders are
	 * changed.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			switch(msg.what)
			{
			 
			case WHAT_APPEND_ARTICLE_OK:
				{
 					Col col = (Col)msg.obj;
					 
  					// Each successful load replaces the visible rows with the newly loaded set;
  					// nextPage is not passed to the request, so it only marks whether this is the
  					// first load since a refresh.
  					col.listOrders.clear();
  					col.adpArticles.notifyDataSetChanged();
 					
					// An empty result leaves the list empty, so the check below then shows the
					// empty text.
					if(col.tmpOrders.size() == 0) {
						UIHelper.showToast("已全部加载!");
					}else
					{

						col.tmpOrders = filledData(col.tmpOrders);
				         
				        // 根据a-z进行排序源数据
				        Collections.sort(col.tmpOrders, pinyinComparator);
 						// Sorting happens after the letters are assigned. getPositionForSection
 						// takes the first row carrying a letter as that group's header, so rows
 						// with the same letter have to sit together.
 						col.listOrders.addAll(col.tmpOrders);
						col.adpArticles.notifyDataSetChanged();
						// Only the first load after refresh() scrolls back to the top. For
						// example, nextPage 1 scrolls and then becomes 2, so the next success does
						// not scroll.
						if(col.nextPage == 1) 	col.lv.getRefreshableView().setSelection(0);
						col.nextPage ++;
					}
					
					 if(col.tmpOrders.size() == 0 && col.listOrders.size()==0 ) col.lv.setEmptyText("无数据~");
					 
					// The pull indicator is closed in both the empty and the non-empty case.
					col.lv.onRefreshComplete();
 				}
				break;
			 
			 
			case WHAT_APPEND_ARTICLE_FAIL:
			{ 
				Col col = (Col)msg.obj;
				// On failure the loaded rows are dropped and the tab shows the empty text.
				col.tmpOrders = null; 
				col.listOrders.clear();
				col.adpArticles.notifyDataSetChanged();
				col.lv.onRefreshComplete();
				col.lv.setEmptyText("无数据~");
			}
				break;
			 
			case 4:
			{ 
				UIHelper.showToast("订单确认完成!");
			}
				break;
			case 5:
			{ 
				UIHelper.showToast("订单确认失败!");
			}
				break;
				
			}
		};
	};

	
  	 
	 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		 
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 
		
		default:
			break;
		}
	}
 
 
    /**
     * The pages are the cached Col list views, and the page count and titles come from mHeads.
     */
    class BalancesPager extends PagerAdapter
    {
		private Context context;
		
		public BalancesPager()
		{
			this.context = ss_buddylist.this;
		}
		
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return mHeads.size(); 
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{	
			return mHeads.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) 
		{ 
	  		String diyCls = mHeads.get(position);	
	  		// A Col is built, and its first load started, only once per position; later calls
	  		// reuse it.
	  		Col col = cols.get(position);
	  		if(col == null)
	  		{
	  			String id = "0";
	  			// Maps the tab title to the request id; a title that matches none of these keeps
	  			// "0". For example, position 2, "我的粉丝", gives "2".
	  			if ( diyCls.equals("全部好友") )
	  					id = "0";
		  		if ( diyCls.equals("我关注的") )
  					id = "1";
		  		if ( diyCls.equals("我的粉丝") )
  					id = "2";
		  		
	  			col = new Col(id,id);
	  			
	  			col.refresh();
	  			 
	  			cols.put(position, col);
	  		}
	  		
  			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
  			// destroyItem detaches the view, so the cached list view has no parent when it is
  			// added again here.
  			container.addView(col.lv, lp);
 
   			return col.lv ;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView((View)object);
		}
		 
		@Override
		public int getItemPosition(Object object) 
		{
			// POSITION_NONE makes the pager re-create every page after notifyDataSetChanged;
			// re-creation reuses the cached Col and does not reload it.
			return POSITION_NONE;
		}
    }
    ///////////////////////////////////////////////////////////
    //  专栏
    private class Col implements OnInnerClickListener
    { 
    	boolean isInitialized = false; 
   	    	
     	PullToRefreshListView lv ;
     	BalanceDetailItemAdapter adpArticles;
		List<Ss_FriendBean> listOrders = new ArrayList<Ss_FriendBean>();
		/**
		 * Filled by the worker thread in append and read by the handler once the matching message
		 * arrives.
		 */
		List<Ss_FriendBean> tmpOrders;
		/**
		 * 1 means the next successful load is the first since refresh(), which the handler uses to
		 * decide whether to scroll to the top.
		 */
		int nextPage = 1;
    	
    	String mclassId;
    	String mcolTitle;
    	
    	public Col(String classId, String colTitle)
    	{
      		this.mclassId = classId;
    		this.mcolTitle = colTitle; 
    		
     		// Each Col inflates its own list view, so tabs keep separate rows, scroll positions
     		// and empty text.
     		lv = (PullToRefreshListView)getLayoutInflater().inflate(R.layout.ss_common_list, null);
     		lv.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
     		lv.getRefreshableView().setDividerHeight(2);
     		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
					// Reading from the parent's adapter keeps the position consistent with any
					// header rows the list view adds around the data adapter.
					Ss_FriendBean info = (Ss_FriendBean) ((Adapter) parent.getAdapter()).getItem(position);
			  		Intent intent = new Intent(ss_buddylist.this, ss_My.class);
					intent.putExtra("cuid", info.getUid().toString());
 					
					ss_buddylist.this.startActivity(intent);
  				}
			});
   		
     		// The adapter holds listOrders itself, so the handler's clear and addAll show up after
     		// notifyDataSetChanged.
     		adpArticles = new BalanceDetailItemAdapter(ss_buddylist.this, listOrders, this);
     		lv.setAdapter(adpArticles);
      	}

 

  		private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
 				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				append();
			} };
		
		void refresh()
		{
 			// Resetting to 1 before loading makes the handler scroll this tab back to the top when
 			// the load succeeds.
 			nextPage = 1;
 			 
			append();
 		} 
   		
		/**
		 * The request runs on a new thread each call and writes tmpOrders from that thread;
		 * listOrders, which the adapter holds, changes only in the handler on the main thread.
		 */
		void append()
		{			
			// The dialog is dismissed from the worker thread as soon as the request returns,
			// before the result message is posted.
			UIHelper.showProDialog(ss_buddylist.this, "");
			new Thread() {
				public void run() {
					// A fresh list is passed to getCirceFriends, which fills it; whether the
					// result counts as success is decided only by checkAvailable on the returned
					// Result.
					tmpOrders = new ArrayList<Ss_FriendBean>();

					ShowService.Result rst = ShowServiceImpl.getThis().getCirceFriends(tmpOrders, uid, mclassId);
					UIHelper.dismissProDialog();
					if (ShowService.checkAvailable(rst)) {
						Message msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_OK, Col.this);

						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(WHAT_APPEND_ARTICLE_FAIL, Col.this);
						handler.sendMessage(msg);

					}
				}; 	

			}.start();
		 
		}

		@Override
		public void onInnerClick(View v, int position) {
			 // Row inner clicks only show a fixed toast.
			 UIHelper.showToast("test");
  		}
     }
      
    /**
     * Rows read directly from the Col's listOrders, so counts and items always reflect the
     * handler's last change.
     */
    public class BalanceDetailItemAdapter extends BaseAdapter {

        private Context context;
        private List<Ss_FriendBean> listHairs;
		private OnInnerClickListener innerClickListener;

        /*建立构造函数*/
        public BalanceDetailItemAdapter(Context context, List<Ss_FriendBean> listHairs, OnInnerClickListener innerClickListener) {
            this.context = context;
            this.listHairs = listHairs;
            this.innerClickListener = innerClickListener;
         }
        @Override
        public int getCount() {
            return listHairs.size();
        }

        @Override
        public Object getItem(int position) {

            return listHairs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
 
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final Ss_FriendBean mContent = listHairs.get(position);

			ViewHolder viewHolder;
			// Recycled row views keep their child views in a ViewHolder tag, so findViewById runs
			// once per inflated row.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(ss_buddylist.this).inflate(R.layout.ss_friendslistitem, null);
				viewHolder.nick_name = (TextView) view.findViewById(R.id.ss_buddylistitem_nick_name);
				viewHolder.avatarimg = (ImageView) view.findViewById(R.id.ss_buddylistitem_avatarimg);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				viewHolder.layout = (RelativeLayout) view.findViewById(R.id.ss_buddylistitem_layout);
				viewHolder.select = (ImageView) view.findViewById(R.id.ss_friends_select);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// For sorted letters A, A, B, rows 0 and 2 show "A" and "B", and row 1 hides its
				// header.
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				// A recycled row may have had its header visible before, so the header has to be
				// hidden again here.
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.nick_name.setText(this.listHairs.get(position).getNick_name()); 
			  
			viewHolder.avatarimg.setTag(mContent);
			imageLoader.displayImage(mContent.getAvatar(), viewHolder.avatarimg, options);
			viewHolder.nick_name.setText(mContent.getNick_name());

			// The selection icon is hidden on every row of this list.
			viewHolder.select.setVisibility(View.GONE);
			viewHolder.select.setTag(mContent);

			return view;
		}
		
		
		/** 
		* 根据ListView的当前位置获取分类的首字母的Char ascii值
		*/ 
		public int getSectionForPosition(int position) { 
		// Returns the character code of the row's sort letter, for example 65 for "A" or 35 for
		// "#", which getPositionForSection compares against.
		return listHairs.get(position).getSortLetters().charAt(0); 
		} 

		/** 
		* 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置 
		*/ 
		public int getPositionForSection(int section) { 
		// A linear scan from the top, run once per drawn row, returning the first row whose
		// uppercased sort letter matches, or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) { 
		String sortStr = listHairs.get(i).getSortLetters(); 
		char firstChar = sortStr.toUpperCase().charAt(0); 
		if (firstChar == section) { 
		return i; 
		} 
		} 
		
		return -1; 
		} 
 
		class ViewHolder {
			TextView tvLetter;
			TextView nick_name;
			ImageView avatarimg;
			RelativeLayout layout;
			ImageView select;
		}

    }
      
 
}
