/*
 * Shows the evaluations of one business as a list. onCreate reads the business id and evaluation
 * type from the launching intent, sets up the image loader and the list, then calls loaddata.
 * loaddata fetches rows on a worker thread and posts them to handler, which appends them to
 * mItemsDatas, updates the title count and refreshes EvaluationItemAdapter. Each row builds a
 * GridAdapter over its non-empty image URLs, and tapping a thumbnail opens ss_picturesshow with
 * that URL list and the tapped position. mItemsDatas is shared by the activity and the adapter, so
 * it is changed on the main thread before notifyDataSetChanged.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Evl;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.RoundImageView;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_project_evaluation extends BaseActivity implements
		View.OnClickListener {


	/**
	 * Message codes passed from loaddata's worker thread to handler.
	 */
	private static final int WHAT_LOAD_CLASS_OK = 1;
	private static final int WHAT_APPEND_ARTICLE_OK = 2;
	private static final int WHAT_APPEND_ARTICLE_FAIL = 3;

	//imageLoader缓存图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Side of each square thumbnail in pixels, set in onCreate from 120 dp; GridAdapter reads it
	 * when inflating a cell, so it must be set before rows are shown.
	 */
	int mColumnWidth = 0;
	
	PullToRefreshListView mClassListView = null;
	//评价数据集合
	List<Ss_ItemsDetail_Evl> mItemsDatas = new ArrayList<Ss_ItemsDetail_Evl>();
	
	RelativeLayout footLayout = null;
	
	EvaluationItemAdapter mClassItem = null;

	
	/**
	 * Query values passed to getAllEvaluate; onCreate overwrites both with intent extras, so a
	 * missing extra makes the value null rather than the default.
	 */
	String busi_id="0";
	String type="-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_project_evaluation,0);
		//应该有两个参数：商品ID，评价类型
		//获取传入的参数
		busi_id=getIntent().getStringExtra("busi_id");
		type=getIntent().getStringExtra("type");
		
		initLoadImage();
		mColumnWidth=Util.dip2px(this,120);
		mClassListView = (PullToRefreshListView) this.findViewById(R.id.ss_project_allevaluation);
		//代码设置分割线
		mClassListView.getRefreshableView().setDivider(new ColorDrawable(0xFFEDEFEF));
		// setDivider takes its height from the drawable, and a ColorDrawable has no intrinsic
		// height, so the height is set afterwards.
		mClassListView.getRefreshableView().setDividerHeight(1);
	
		
		// The adapter holds the same list object as mItemsDatas, so rows added by handler appear
		// after notifyDataSetChanged without rebinding.
		mClassItem = new EvaluationItemAdapter(this,mItemsDatas);

		//class对象设置适配器
		mClassListView.setAdapter(mClassItem);
		
		loaddata();

	}



	private void initLoadImage()
	{
		//缓存图片
		imageLoader=ImageLoader.getThis(996699);
		// The loader is configured before any displayImage call made by the adapters.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_img) // 在ImageView加载过程中显示图片
		.showImageForEmptyUri(R.drawable.default_img) // image连接地址为空时
		.cacheInMemory() // 加载图片时会在内存中加载缓存
		.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
		.build();
		
	}
	
	

	
	
	/**
	 * Shows a progress dialog, then runs getAllEvaluate on a new thread; the dialog is dismissed
	 * before the outcome message is sent, so it closes on success and failure alike.
	 */
	void loaddata()
	{
		//加载初始数据显示一个加载对话框
		UIHelper.showProDialog(this,"");
		
		new Thread()
		{
			
			public void run()
			{
				
				// Runs off the UI thread and fills a separate list; the rows are added to the
				// adapter's list on the main thread by the handler.
				List<Ss_ItemsDetail_Evl> loaded = new ArrayList<Ss_ItemsDetail_Evl>();
				ShowService.Result rst = ShowServiceImpl.getThis().getAllEvaluate(loaded, type, busi_id);//获取全部评价数据
				
				UIHelper.dismissProDialog();
				Message msg = new Message();
				// The outcome code and the loaded rows cross to the handler, which appends the
				// rows to the shared list.
				if(ShowService.checkAvailable(rst))
				{
						msg.what=WHAT_APPEND_ARTICLE_OK;
						msg.obj=loaded;
						
					handler.sendMessage(msg);
				}
				else
				{
					// No rows are attached on failure, so the list and title keep their current
					// state.
					msg.what=WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
			}
		}.start();
		
	}

	
	
	
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>(){

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};
	
	
	
	
	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main looper and may touch views; super.dispatchMessage runs before the switch.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			switch(msg.what)
			{
				case WHAT_APPEND_ARTICLE_OK:
					// Appends rather than replaces, so another load would add its rows after those
					// already shown.
					mItemsDatas.addAll((List<Ss_ItemsDetail_Evl>) msg.obj);
					// With no rows the title still shows a count of 0; otherwise it shows the
					// size, e.g. three reviews give 全部评论(3).
					if(mItemsDatas.size()==0){
						UIHelper.showToast("无数据!");
						setRichTitle(R.layout.ss_topbartitle, "全部评论(0)", "EVALUATION");
					}else{
						setRichTitle(R.layout.ss_topbartitle, "全部评论("+mItemsDatas.size()+")", "EVALUATION");
						mClassItem.notifyDataSetChanged();
					}
					
					mClassListView.onRefreshComplete();
					break;
				case WHAT_APPEND_ARTICLE_FAIL:
					UIHelper.showToast("加载数据失败!");
					break;
			}
		}
	};



	/**
	 * Binds one evaluation per row: avatar, user name, text, star rating and a grid of its images.
	 */
	public class EvaluationItemAdapter extends BaseAdapter {
		
		 private OnInnerClickListener innerClickListener;
		 private Context context;
		 private List<Ss_ItemsDetail_Evl> listItems;
		
		public EvaluationItemAdapter(Context context,
				List<Ss_ItemsDetail_Evl> listItems) {
			super();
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
			
			// Positions double as ids, so an id follows the position, not the evaluation.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
				// A fresh row layout is inflated on each call, so every field below is set from
				// scratch for this position.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ss_project_detailevalnitem, null);
				
				Ss_ItemsDetail_Evl item = listItems.get(position);
				
				RoundImageView avatarimg=(RoundImageView)convertView.findViewById(R.id.ss_detail_avatarimg);
				imageLoader.displayImage(item.getAvatar(),avatarimg,options);

				TextView username=(TextView)convertView.findViewById(R.id.ss_detail_username);
				username.setText(item.getUsername());
				
				TextView info=(TextView)convertView.findViewById(R.id.ss_detail_info);
				info.setText(item.getInfo());
				
				RatingBar evl_score=(RatingBar)convertView.findViewById(R.id.ss_detail_evl_score);
				// The score arrives as a string and is parsed for the rating bar, e.g. "4.5" shows
				// four and a half stars; a non-numeric string throws NumberFormatException.
				evl_score.setRating(Float.parseFloat(item.getEvl_score()));

				ss_GridView evalnitemsimg=(ss_GridView)convertView.findViewById(R.id.ss_project_evalnitems_img);
				// The list is set as the grid's tag before it is filled; the tag holds the same
				// object, so it sees the URLs added below.
				ArrayList<String> imgs=new ArrayList<String>();
				evalnitemsimg.setTag(imgs);
				
				// img1 to img5 are dereferenced directly, while img6 to img9 may be null and are
				// then skipped; empty strings are skipped in both cases, so with only img1 and
				// img3 set the grid has two cells in field order.
				if(!item.getImg1().isEmpty())
				{
					imgs.add(item.getImg1());
					
				}
				
				if(!item.getImg2().isEmpty())
				{
					imgs.add(item.getImg2());
					
				}
				
				if(!item.getImg3().isEmpty())
				{
					imgs.add(item.getImg3());
				}
				
				if(!item.getImg4().isEmpty())
				{
				    imgs.add(item.getImg4());
				}
				
				if(!item.getImg5().isEmpty())
				{
					imgs.add(item.getImg5());
				}				
				if(item.getImg6()!=null)
				{
					if(!item.getImg6().isEmpty())
					{
						imgs.add(item.getImg6());
					}
				}				
				if(item.getImg7()!=null)
				{
					if(!item.getImg7().isEmpty())
					{
						imgs.add(item.getImg7());
					}
				}				
				if(item.getImg8()!=null)
				{
					if(!item.getImg8().isEmpty())
					{
						imgs.add(item.getImg8());
					}
				}
				if(item.getImg9()!=null)
				{
					if(!item.getImg9().isEmpty())
					{
						imgs.add(item.getImg9());
					}
				}
				
				// Each row gets its own GridAdapter, whose list is also handed to the picture
				// viewer on a click.
				GridAdapter ga=new GridAdapter(imgs);
				evalnitemsimg.setAdapter(ga);
				

				return convertView;
		}
		
		class ViewHolder {
			ImageView hariimg;
			TextView tvitem_desc;
			TextView tvitem_price;
			TextView tvmarket_price;
		}
	}

	/**
	 * Shows thumbnails for one row's URLs, each in a square cell mColumnWidth pixels wide.
	 */
	private class GridAdapter extends BaseAdapter {

		private ArrayList<String> pathList;

		public GridAdapter(ArrayList<String> listUrls) {

			this.pathList = listUrls;
		}

		public int getCount() {
			return pathList.size();
		}

		public String getItem(int i) {
			return pathList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		class ViewHolder {
			ImageView hair_img;
		}

		/**
		 * Replaces the list without notifying, so the caller must call notifyDataSetChanged
		 * itself.
		 */
		public void setPathList(ArrayList<String> pathList) {
			this.pathList = pathList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// The image is loaded for the current position on every call, so a recycled cell
			// shows the picture of its new position.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Inflated with no parent, so the cell's size comes from the layout params set on
				// the image below.
				convertView = getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg, null);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.ss_h_img);
				viewHolder.hair_img = imageView;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(

				mColumnWidth, mColumnWidth);
				//设置图像大小
				imageView.setLayoutParams(params);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(pathList.get(position), viewHolder.hair_img, options);
			// The position stored on the image becomes the viewer's start index and is sent as a
			// string, e.g. the third thumbnail sends "2".
			viewHolder.hair_img.setTag(position);
			viewHolder.hair_img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					String index = arg0.getTag().toString();
					Intent intent=new Intent(ss_project_evaluation.this,ss_picturesshow.class);
					//传递图片URL数组和初始index
					intent.putStringArrayListExtra("images", pathList);
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	
	
	
	
	

	/**
	 * Rounds dp to pixels by adding 0.5 before truncating, e.g. 80 dp at density 1.5 gives 120.5,
	 * which becomes 120.
	 */
	public int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}  
	
	
	/**
	 * Builds an 80 dp square image with 20-pixel margins for the URL and adds it to the view with
	 * id ss_project_evalnitems_img. A tap opens PictureShow by class name with that URL, and any
	 * exception is printed, so the image is not added.
	 */
	private void loadevalItemimg(String url){
		
		try
		{
			int ww=dip2px(this, 80);
			LinearLayout evalnitemsimg=(LinearLayout)findViewById(R.id.ss_project_evalnitems_img);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ww,ww);
			lp.setMargins(20,20,20,20);
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(lp);
			imageLoader.displayImage(url,iv,options);
			
			// The URL is kept in the tag so the click handler reads it back from the tapped view.
			iv.setTag(url);
			iv.setOnClickListener
			(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent();
						intent.setClassName( getApplicationContext(),	"com.quasavan.shop.views.common.PictureShow");
						Bundle b = new Bundle();
						b.putString("imgUrl",iv.getTag().toString());
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			);
			evalnitemsimg.addView(iv);
		}
		catch(Exception e)
		{
			e.printStackTrace();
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
		// Shows the back button each time the activity returns to the foreground.
		this.showBackButton(true);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{		
			default:
				
				break;
		}
	}
	
}
