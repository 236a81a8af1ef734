/*
 * Shows the signed-in user's red packets in a pull-to-refresh list and can return one of them to
 * the calling screen. refresh and append start a worker thread that asks ShowServiceImpl for page
 * nextPage, filtered by itype, and stores it in tmpItemsData. The handler then merges that page
 * into mItemsDatas and rebuilds the adapter. When every status is shown, getRedPackets regroups
 * the rows under header placeholders. The bottom tabs change itype and restart from page 1.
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
import android.widget.AdapterView;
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
import com.quasavan.shop.ss_bean.Ss_RedPacket;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

public class ss_redenvelop extends BaseActivity{
	private final static int WHAT_LOAD_CLASS_OK = 1;//加载分类信息成功
	/**
	 * Message codes that the worker thread in append sends to handler; the handler acts only on
	 * the OK and FAIL codes.
	 */
	private final static int WHAT_APPEND_ARTICLE_OK = 2;//加载红包信息成功
	private final static int WHAT_APPEND_ARTICLE_FAIL = 3;//加载红包失败
	PullToRefreshListView mRedPacketListView = null;//PullToRefreshListView用来初始化上下拉列表
	List<Ss_RedPacket> mItemsDatas = new ArrayList<Ss_RedPacket>();//视图所需数据源
	
	/**
	 * Filled by the worker thread in append and read by handler after the OK message arrives; each
	 * append replaces it with a fresh list.
	 */
	List<Ss_RedPacket> tmpItemsData=null;
	RelativeLayout footLayout = null;
	RedPacketAdapter mRedPacketItem = null; //数据转换器的实例 
	/**
	 * Passed to the service as the page to fetch; refresh and tab clicks reset it to 1, and the
	 * handler advances it only after a non-empty page.
	 */
	int nextPage = 1; //下一次要加载的页码（默认值为1）
	
	/**
	 * Holds one of the tab tags set in InitTools: "-1" all, "0" waiting, "1" used, "2" expired.
	 */
	String itype="-1";//默认"-1"显示全部
	String uid="0";//默认为0
	/**
	 * When "no", item clicks do nothing; any other value, including a missing extra, lets a usable
	 * packet be picked.
	 */
	String IsClose="yes";//默认为yes
	
	/**
	 * The four bottom tabs in order; onClick walks this list to highlight one tab and clear the
	 * rest.
	 */
	List<TextView> mTools=new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_redenvelop, 0);
		setRichTitle(R.layout.ss_topbartitle, "我的红包", "RED ENVELOP");
		
		mRedPacketListView=(PullToRefreshListView)findViewById(R.id.ss_redpacket_list);
		Intent intent=getIntent();
		IsClose=intent.getStringExtra("IsClose");
		if(IsClose==null)
			IsClose="yes";
		mRedPacketListView.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));  
		mRedPacketListView.getRefreshableView().setDividerHeight(5);
		mRedPacketListView.setOnRefreshListener(refreshListener2);//设置上下拉事件监听函数
		mRedPacketItem = new RedPacketAdapter(this,mItemsDatas);//数据转换器实例化并赋值
		mRedPacketListView.setAdapter(mRedPacketItem);//用ListView显示视图
		mRedPacketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * postion :所点击项的position 
			 * arg1 : 被点击的view
			 * arg3 : 被点击项的id
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// Header rows have status "11" or "22", which none of the checks below match, so
				// clicking a header does nothing.
				if(!IsClose.equals("no"))
				{
					Ss_RedPacket ar=(Ss_RedPacket)(arg0.getAdapter().getItem(postion));
					
					// Only an unused packet (status "0") is returned, with result code 1 and its
					// id, name, category, amount and threshold as extras; used or expired packets
					// just show a toast.
					if(ar.getStatus().equals("0")){
						Intent data = new Intent();
						data.putExtra("red_id",ar.getRed_id());//可用的红包id
						data.putExtra("red_name",ar.getRed_name());//可用的红包名称
						data.putExtra("cate_id", ar.getCate_id());//0表示全场可用
						data.putExtra("redamount", ar.getAmount());//红包的金额
						data.putExtra("fullcutamount", ar.getFullcut_amount());//红包使用的条件
						setResult(1, data);
						finish();
					}
					if(ar.getStatus().equals("1")){
						UIHelper.showToast("已使用！");
					}
					if(ar.getStatus().equals("2")){
						UIHelper.showToast("已过期！");
					}
				}
			}
		});
		
		// The user id is sent with every page request made by append.
		uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();
		initLoadImage();
		
		// Runs after the adapter exists, because tab clicks call notifyDataSetChanged on
		// mRedPacketItem.
		InitTools();
		/**
		 * 首次进入此页面时主动调用一次刷新函数
		 */
		refresh();
	}
	
	/**加载图片并且设置图片属性*/
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The options built here are used by getView to load each packet's head image, showing
	 * default_img while loading or when the URI is empty.
	 */
	private void initLoadImage(){
		imageLoader=ImageLoader.getThis(993399);
		//创建配置ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		//使用DisplayImageOption.Builder()创建DisplayImageoptions
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_img)	//设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_img)	//设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory()	//设置下载的图片是否缓存在内存中
			.cacheOnDisc()	//设置下载的图片是否缓存在SD卡中
			.build();	//创建配置过得DisplayImageOption对象
	}
	
	//定义上下拉刷新监听器
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		//下拉重新加载第一页
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			refresh();
		}
		//上拉追加下一页
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			append();
		}
	};
	
	/**
	 * Builds a new list from mItemsDatas: usable packets, then a "11" placeholder and the used
	 * ones, then a "22" placeholder and the expired ones. For example, statuses [1,0,2,0] become
	 * [0,0,11,1,22,2]. Placeholders left by an earlier grouping match no bucket, so they are
	 * dropped and rebuilt rather than duplicated.
	 */
	private List<Ss_RedPacket> getRedPackets(){
		List<Ss_RedPacket> reds=new ArrayList<Ss_RedPacket>();
		List<Ss_RedPacket> dsy=new ArrayList<Ss_RedPacket>();
		List<Ss_RedPacket> ysy=new ArrayList<Ss_RedPacket>();
		List<Ss_RedPacket> ygq=new ArrayList<Ss_RedPacket>();
		for(int i=0;i<mItemsDatas.size();i++)
		{
			Ss_RedPacket r=(Ss_RedPacket)mItemsDatas.get(i);
			if(r.getStatus().equals("0")){
				dsy.add(r);
			}
			if(r.getStatus().equals("1")){
				ysy.add(r);
			}
			if(r.getStatus().equals("2")){
				ygq.add(r);
			}
		}
		reds.addAll(dsy);
		if(ysy.size()>0){
			Ss_RedPacket t=new Ss_RedPacket();
			t.setStatus("11");
			reds.add(t);
		}
		reds.addAll(ysy);
		if(ygq.size()>0){
			Ss_RedPacket t=new Ss_RedPacket();
			t.setStatus("22");
			reds.add(t);
		}
		reds.addAll(ygq);
		return reds;
		
	}
	
	/**
	 * Runs the results of append on the thread that created the activity, so all list and adapter
	 * changes happen there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch(msg.what){
			
			case WHAT_APPEND_ARTICLE_OK://ok
				// A first-page load replaces the old rows instead of adding to them.
				if (nextPage == 1) { mItemsDatas.clear(); mRedPacketItem.notifyDataSetChanged(); } //清除原有下标的资料
				// An empty first page shows the empty text; an empty later page means no more
				// data, and nextPage stays unchanged.
				if (tmpItemsData.size() == 0 && nextPage == 1) {//当前页未加载到数据，并且当前页为第一页
					mRedPacketListView.setEmptyText("没有数据~"); 
				} else if (tmpItemsData.size() == 0 && nextPage > 1){
					UIHelper.showToast("已全部加载!");//当前页未加载到数据，并且当前页不为第一页
				}else
				{
					mItemsDatas.addAll(tmpItemsData);
					if(itype.equals("-1")){
						// mItemsDatas now points to a new list, so a new adapter must be built;
						// the old adapter still holds the previous list.
						mItemsDatas=getRedPackets();//返回封装过的红包数据源，可用的、已使用的、已过期的分类显示
						mRedPacketItem = new RedPacketAdapter(ss_redenvelop.this,mItemsDatas);
						mRedPacketListView.setAdapter(mRedPacketItem);//执行数据转换
					}
					else {
						mRedPacketItem = new RedPacketAdapter(ss_redenvelop.this,mItemsDatas);//数据转换器实例化并赋值
						mRedPacketListView.setAdapter(mRedPacketItem); //执行数据转换
					}
					// Example: page 1 returns rows, so nextPage becomes 2. A pull-up then fetches
					// page 2; if it is empty, a toast is shown and nextPage stays 2.
					nextPage++; //正常时加载一页后，设置nextPage自增
				}
			// Needed to end the pull-to-refresh spinner; the failure branch calls it too.
			mRedPacketListView.onRefreshComplete(); //必须	
				break;
			// On failure the current rows and nextPage are kept, so the same page is requested
			// again on the next pull.
			case WHAT_APPEND_ARTICLE_FAIL://error
				UIHelper.showToast("加载数据失败!"); //提示加载数据失败
				mRedPacketListView.onRefreshComplete();
				break;
			}
		}
	};
	
	/**刷新函数，重新加载第一页*/
	void refresh(){
		// Only resets the page; old rows are cleared later by the handler, once the first page has
		// arrived.
		nextPage = 1; //将下一页设置为1，则重新加载第一页
		append();//从第一页载入红包
	}
	
	/**追加新项到列表底部*/
	void append(){
		// The progress dialog is opened here and dismissed by the worker thread once the service
		// call returns, whatever the result.
		UIHelper.showProDialog(this, "");
		new Thread(){
			@SuppressWarnings("deprecation")
			public void run() {
				Message msg = new Message();				
                tmpItemsData =new ArrayList<Ss_RedPacket>();
				// The service fills the list passed to it; checkAvailable on the result decides
				// whether the handler gets OK or FAIL.
				ShowService.Result rst = ShowServiceImpl.getThis().getRedPacket(tmpItemsData, uid,itype,nextPage);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					msg.what = WHAT_APPEND_ARTICLE_OK;					                   
					handler.sendMessage(msg);
				}else{
					msg.what = WHAT_APPEND_ARTICLE_FAIL;
					handler.sendMessage(msg);
				}
				
			};
		}.start();		
	}
	
	/**
	 * Binds packet rows and the "11"/"22" header rows over the list it was given; the list is held
	 * by reference, not copied.
	 */
	public class RedPacketAdapter extends BaseAdapter{
		private List<Ss_RedPacket> listItems;
		private Context context;
		private OnInnerClickListener innerClickListener;//内部控件点击监听
		public RedPacketAdapter(Context context, List<Ss_RedPacket> listItems) {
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			String status = listItems.get(position).getStatus();
			// View type 1 is used for header placeholders and 0 for packet rows, matching the two
			// layouts inflated in getView.
			return (status.equals("11") || status.equals("22")) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//获取当前红包
			Ss_RedPacket ar=(Ss_RedPacket)listItems.get(position);
			// Header rows use a different layout from packet rows, and the adapter reports a
			// separate view type for them, so a recycled convertView has the matching layout;
			// header rows set their text on every bind.
			if(ar.getStatus().equals("11"))
			{
				ViewHolder viewHolder;
				if(convertView==null){
					viewHolder=new ViewHolder();
					convertView=LayoutInflater.from(context).inflate(R.layout.ss_redenvelop_couponitem_status, null);
					convertView.setTag(viewHolder);
				}
				((TextView)convertView.findViewById(R.id.ss_r_c_status)).setText("已使用的卷");
			}
			else{
				if(ar.getStatus().equals("22"))
				{
					ViewHolder viewHolder;
					if(convertView==null){
						viewHolder=new ViewHolder();
						convertView=LayoutInflater.from(context).inflate(R.layout.ss_redenvelop_couponitem_status, null);
						((TextView)convertView.findViewById(R.id.ss_r_c_status)).setText("已失效的卷");
						convertView.setTag(viewHolder);
					}						
					((TextView)convertView.findViewById(R.id.ss_r_c_status)).setText("已失效的卷");
				}
				else
				{
					// Packet rows cache their child views in a ViewHolder stored as the row's tag,
					// so recycled rows skip the findViewById calls.
					final ViewHolder viewHolder;
					if(convertView==null){
						viewHolder=new ViewHolder();
						convertView=LayoutInflater.from(context).inflate(R.layout.ss_redenvelop_couponitem, null);
						viewHolder.redheadimg=(ImageView)convertView.findViewById(R.id.ss_redhead);
						viewHolder.red_name=(TextView)convertView.findViewById(R.id.ss_r_c_redname);
						viewHolder.amount=(TextView)convertView.findViewById(R.id.ss_r_c_amount);
						viewHolder.fullcut_amount=(TextView)convertView.findViewById(R.id.ss_r_c_fullcut_amount);
						viewHolder.deadline=(TextView)convertView.findViewById(R.id.ss_r_c_deadline);
						viewHolder.uesfulimg=(ImageView)convertView.findViewById(R.id.ss_r_c_uesfulimg);
						convertView.setTag(viewHolder);
					}
					else{
						viewHolder=(ViewHolder)convertView.getTag();
					}
					if(viewHolder.uesfulimg != null){
						viewHolder.uesfulimg.setTag(ar);
						// Any status other than "0" gets the unusable image.
						if(ar.getStatus().equals("0")){
							viewHolder.uesfulimg.setImageDrawable(getResources().getDrawable(R.drawable.ss_redenvelop_uesful));
						}else{
							viewHolder.uesfulimg.setImageDrawable(getResources().getDrawable(R.drawable.ss_redenvelop_useless));
						}						
						viewHolder.amount .setText("¥"+ar.getAmount());
						// Removes the "00:00:00" time from both dates, so "D 00:00:00" shows as "D
						// " and the row reads as start date to end date.
						viewHolder.deadline.setText("使用期限 "+ar.getDeadline_start().replace("00:00:00","")+"-"+ar.getDeadline_end().replace("00:00:00", ""));
						viewHolder.fullcut_amount.setText("满"+ar.getFullcut_amount()+"使用");
						viewHolder.red_name.setText(ar.getRed_name());
						// Loads the image asynchronously with the shared options; a recycled row
						// shows the stub until the new image arrives.
						imageLoader.displayImage(ar.getImg(),viewHolder.redheadimg,options);
					}
				}
				
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView redheadimg;
			TextView red_name;//红包名称
			TextView amount;//面额
			TextView fullcut_amount;//满足条件的额度
			TextView deadline;//使用期限：开始日期-结束日期
			ImageView uesfulimg;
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
		// The back button is turned on each time the screen resumes.
		showBackButton(true);
	}

	/*初始化底部栏目（1.全部、2等待使用、3已使用、4已过期）*/
	private void InitTools(){
		TextView allred=(TextView)findViewById(R.id.ss_redenvelop_all);
		allred.setTag("-1");
		TextView waitred=(TextView)findViewById(R.id.ss_redenvelop_wait);
		waitred.setTag("0");
		TextView usedred=(TextView)findViewById(R.id.ss_redenvelop_used);
		usedred.setTag("1");
		TextView overdue=(TextView)findViewById(R.id.ss_redenvelop_overdue);
		overdue.setTag("2");
		mTools.add(allred);
		mTools.add(waitred);
		mTools.add(usedred);
		mTools.add(overdue);
		for(TextView item:mTools){
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					for(TextView t:mTools){
						TextView temp=(TextView)arg0;
						// The clicked tab is found by comparing its text, so the four tabs must
						// have distinct labels.
						if(t.getText().equals(temp.getText())){
							t.setBackground(getResources().getDrawable(R.drawable.ss_bottom_selected));
							itype=t.getTag().toString();
							nextPage = 1; //将下一页设置为1，则重新加载第一页
							// The list is cleared and the adapter notified before the reload, so
							// the previous filter's rows disappear while the new page loads.
							mItemsDatas.clear();
							mRedPacketItem.notifyDataSetChanged(); //清空当前列表显示
							refresh();//重置itype后，立刻刷新内容
						}
						else{
							t.setBackground(null);
						}
					}					
				}
			});
		}
	}
}
