/*
 * Lists membership levels fetched from the service and opens a detail screen for the tapped level.
 * onCreate hides the content, sets up the list, image loader and adapter, and sizes the banner
 * image from its width. It then calls refresh, which runs getMemberDef on a worker thread. The
 * result returns to the handler as a message. On success the handler shows the content, appends
 * the levels to mItemsDatas (which the adapter reads directly) and loads the banner from the URL
 * in rst.msg. On failure it shows a toast. Tapping an item passes that level as a JSON string to
 * ss_vipactivity.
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UpgradeBean;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员等级展示
 * 
 */
public class ss_upgradevip extends BaseActivity
{

	PullToRefreshListView mUpgradeListView;
	/**
	 * Shared backing list: the adapter holds this same instance, so additions made in the handler
	 * appear after notifyDataSetChanged.
	 */
	List<Ss_UpgradeBean> mItemsDatas = new ArrayList<Ss_UpgradeBean>();
	UpgradeItemAdapter mUpgradeAdapter = null;
	LinearLayout mUpContent = null;
	ImageView imageView=null;
	/**
	 * Banner URL from rst.msg, written by the worker thread before the success message is posted;
	 * while empty, no image is loaded.
	 */
	String imgurl="";
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_upgradevip, 0);
		setRichTitle(R.layout.ss_topbartitle,"会员升级", "UPGRADE VIP");
		mUpContent = (LinearLayout)findViewById(R.id.ss_up_content);
		imageView=(ImageView)findViewById(R.id.ss_imageView);
		// Kept hidden until the first successful load makes it visible.
		mUpContent.setVisibility(View.GONE);
		mUpgradeListView = (PullToRefreshListView)findViewById(R.id.ss_upgradevip_list);

		mUpgradeListView.getRefreshableView().setDivider(
		new ColorDrawable(0XFFEDEFEF));
		mUpgradeListView.getRefreshableView().setDividerHeight(1);
		
		mUpgradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 )
			{
				// The tapped level is taken from the adapter given to the callback and serialised
				// with fastjson, so it can travel as a string extra.
				Ss_UpgradeBean info = (Ss_UpgradeBean)arg0.getAdapter()
					.getItem(arg2);
				String data=JSON.toJSONString(info);
				Intent intent=new Intent(ss_upgradevip.this,ss_vipactivity.class);
				intent.putExtra("data", data);
				startActivity(intent);
			}
		});
		
		initLoadImage();
		mUpgradeAdapter = new UpgradeItemAdapter(ss_upgradevip.this,mItemsDatas);
		mUpgradeListView.setAdapter(mUpgradeAdapter);
		
		//设置imageview高度
		ViewTreeObserver vto = imageView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		        // Runs on every layout pass and keeps the height at width / 2.25, e.g. a 900 px
		        // wide image becomes 400 px tall.
		        @Override
		        public void onGlobalLayout() 
		        {
		        	    android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		        	    int height=(int)(imageView.getWidth()/2.25f);
		                params.height = height;
		                imageView.setLayoutParams(params);
		         
		        }
		    });
		
		
		refresh();
	}
	
	
	private void initLoadImage()
	{
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Images show default_img while loading and for empty URIs, and are cached both in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(
					R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().build();
	}
	

	/**
	 * Adapter over the list it is given; it reads that list live, so the list's owner must call
	 * notifyDataSetChanged after changing it.
	 */
	public class UpgradeItemAdapter extends BaseAdapter {

		private List<Ss_UpgradeBean> listItems;		//数据集合
		private Context context;					//运行上下文

		private OnInnerClickListener innerClickListener;
		public UpgradeItemAdapter(Context context, List<Ss_UpgradeBean> listItems) {
			this.context = context;			
			this.listItems = listItems;
		}
		
		@Override
		public int getCount()
		{
			return listItems.size();
		}

		@Override
		public Object getItem( int position )
		{
			return listItems.get(position);
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled; the ViewHolder kept in the row's tag
			// avoids repeating findViewById on reused rows.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();					
				convertView = LayoutInflater.from(context).inflate(R.layout.ss_upgradevipitem, null);
				viewHolder.name = (TextView)convertView.findViewById(R.id.ss_up_name);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			Ss_UpgradeBean bean = listItems.get(position);
			
			// Each row shows only the level name.
			viewHolder.name.setText(bean.getName());
			
			return convertView;
		}

		
		
		//控件集合
		class ViewHolder {
			TextView name;
		}


	}

	void refresh()
	{	
		append();
	}
	

	
    /**
     * Shows a progress dialog, fetches the levels on a worker thread and posts the outcome to
     * handler; the dialog is dismissed before either message is sent.
     */
    void append()
    {
        UIHelper.showProDialog(ss_upgradevip.this, "");
		new Thread()
		{
			@Override
			public void run()
			{			
				ShowService.Result rst = ShowServiceImpl.getThis().getMemberDef();
				UIHelper.dismissProDialog();
				
				Message msg = new Message();
				if(ShowService.checkAvailable(rst))
				{
					// The list in rst.data travels as msg.obj and is cast back to
					// List<Ss_UpgradeBean> in the handler.
					msg.what = WHAT_APPEND_ARTICLE_OK;
					msg.obj = rst.data;
					imgurl=rst.msg;
					handler.sendMessage(msg);
				}
				else
				{
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
						
			}
			
		}.start();
    }
    


	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			// The handler was created on the main thread, so these branches may update views
			// directly.
			switch (msg.what) {
			case WHAT_APPEND_ARTICLE_OK:
				mUpContent.setVisibility(View.VISIBLE);
				List<Ss_UpgradeBean> templist = (List<Ss_UpgradeBean>) msg.obj;
				
				// A missing or empty list shows the empty text and leaves mItemsDatas unchanged.
				if(templist == null || templist.size() == 0)
				{
					mUpgradeListView.setEmptyText("没有数据~");
				}
				else
				{
					// Appends rather than replaces, so each successful load adds its levels after
					// the existing ones.
					mItemsDatas.addAll(templist);
					
					mUpgradeAdapter.notifyDataSetChanged();
				}
				
				// Ends the pull-to-refresh indicator whether or not any levels arrived.
				mUpgradeListView.onRefreshComplete();
				if(!imgurl.isEmpty())
				{
					imageLoader.displayImage(imgurl,imageView,options);
				}
				
								
				break;

			case WHAT_APPEND_ARTICLE_FAIL:

				 UIHelper.showToast("加载数据失败!");

				break;
			}
			
		}
		
	};

	/**
	 * Message codes shared between append and the handler's switch.
	 */
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

	private static final int WHAT_LOAD_CLASS_OK = 1;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	
	 private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>()
	    {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
			{
				
						
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
			{
			}
	    };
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
	
}
