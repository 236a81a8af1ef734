/*
 * Shows another user's personal home page, chosen by the "cuid" intent extra, to the logged-in
 * user whose uid comes from the stored login info. onCreate finds the views, sets their listeners
 * and calls loaddata. loaddata fetches the page into mPersonalHome on a worker thread and posts
 * message 1 or 2 to handler. On 1, the main thread fills in the profile, the favourites row and
 * the friends row. Following and saving the remark also run on worker threads and report back to
 * the same handler by message code.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_PersonalHomeBean;
import com.quasavan.shop.ss_bean.Ss_PersonalHomeFavBean;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_ImageUtil;
import com.quasavan.shop.utils.ss_ViewLayout;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

/**
 * Acts as the click listener for the home-bar icons; every other view gets its own inline listener
 * in onCreate.
 */
public class ss_My extends BaseActivity implements View.OnClickListener {

	RelativeLayout footLayout=null;


	/**
	 * A new bean is created and filled by the worker thread in loaddata; the main thread reads it
	 * only after message 1 arrives.
	 */
	Ss_PersonalHomeBean mPersonalHome=null;

	/**
	 * 用来展示我的收藏，好友等用户
	 */
	String uid="1";
	/**
	 * These defaults are overwritten in onCreate. A missing "cuid" extra leaves cuid null, so
	 * uid.equals(cuid) is false.
	 */
	String cuid="8";
	TextView mNick_Name=null;
	TextView mRemark=null;//用户备注
	TextView mDistrict=null;



	LinearLayout mMyItemContent=null;
	LinearLayout mMyItemContent1=null;
	Button mMyAttention=null;//关注
	Button mSendMsg=null;//发私信
	
	
	Ss_UserBean userInfo=null;//登入用户信息
	LinearLayout mMyLayout=null;
	RelativeLayout mFriendList=null;//点击数据进入好友所有的微秀圈或者用户
	RelativeLayout mFriendList1=null;
	ImageView mVipImg=null; //VIP图标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_my,0);
		// The login info must be present, because getUid is called on it directly below.
		userInfo=SS_StoredData.getThis().getLoginInfo();;
		initLoadImage();
		uid=userInfo.getUid().toString();
		// When cuid equals uid, the follow and message buttons do nothing.
		cuid=getIntent().getStringExtra("cuid");
		
		mFriendList=(RelativeLayout)findViewById(R.id.ss_my_friendlist);
		// Opens ss_circle for the viewed user, passing cuid as share_id.
		mFriendList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			   Intent intent=new Intent(ss_My.this,ss_circle.class);
			   intent.putExtra("IsCircle", "IsNoCircle");
			   intent.putExtra("share_id", cuid);
			   startActivity(intent);

			}
		});
		mFriendList1=(RelativeLayout)findViewById(R.id.ss_my_friendlist1);
		// Opens ss_buddylist for the viewed user, passing cuid as uid.
		mFriendList1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ss_My.this,ss_buddylist.class);
				intent.putExtra("IsMe", "IsNoMe");
				intent.putExtra("uid", cuid);
			    startActivity(intent);
			}
		});
		mVipImg=(ImageView)findViewById(R.id.ss_vip);
		// Stays hidden until setData finds gid "1".
		mVipImg.setVisibility(View.GONE);
		
		mMyLayout=(LinearLayout)findViewById(R.id.ss_my_layout);
		// Made visible in handler case 1, just before the data is filled in.
		mMyLayout.setVisibility(View.GONE);
		mMyAttention=(Button)findViewById(R.id.ss_my_attention);
		mMyAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The button stays disabled until handler gets message 5 or 6, so only one follow
				// request runs at a time.
				if(!uid.equals(cuid)){
					mMyAttention.setEnabled(false);
					attention();
				}
			}
		});
		mSendMsg=(Button)findViewById(R.id.ss_my_sendmsg);
		mSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!uid.equals(cuid)){
					String target=cuid;
					// Builds the chat intent for cuid with the chat kit held by
					// MainActivity.instance.
					Intent intent = MainActivity.instance.mIMKit.getChattingActivityIntent(target);
					startActivity(intent);
				}

			}
		});



		mMyItemContent=(LinearLayout) findViewById(R.id.ss_my_itemcontent);
		mMyItemContent1=(LinearLayout) findViewById(R.id.ss_my_itemcontent1);
		footLayout=(RelativeLayout)findViewById(R.id.ss_my_foot);
		ViewTreeObserver vto = footLayout.getViewTreeObserver();
		// The listener runs on every global layout pass, not once, so SubViewLayout is applied
		// again each time; errors are only logged.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()  
		{  
			@Override  
			public void onGlobalLayout() {  
				try  
				{  
					ss_ViewLayout.SubViewLayout(footLayout);	
				}  
				catch(Exception e)  
				{  
					Log.e("Quasavan",e.getMessage());
				}  
			}	
		});	
		// Runs after every view and listener is set, because handler case 1 uses them.
		loaddata();
	}
	/**
	 * Clears the favourites row, then inflates one ss_myitem per favourite and loads its avatar
	 * into ss_myitem_fav. A null list leaves the row empty.
	 */
	private void setFavs(){
		try {

			Util.dip2px(this, 40.0F);
			mMyItemContent.removeAllViews();
			if(mPersonalHome.getFav()!=null){
				for(Ss_PersonalHomeFavBean item:mPersonalHome.getFav()){
					LinearLayout likeview=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.ss_myitem, null);
					ImageView img=(ImageView) likeview.findViewById(R.id.ss_myitem_fav);
					mMyItemContent.addView(likeview);
					imageLoader.displayImage(item.getAvatar(),img,options);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Works like setFavs, but reads the friends list into the second row.
	 */
	private void setFriends(){
		try {
			Util.dip2px(this, 40.0F);
			mMyItemContent1.removeAllViews();
			if(mPersonalHome.getFriends()!=null){
				for(Ss_PersonalHomeFavBean item:mPersonalHome.getFriends()){
					LinearLayout likeview=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.ss_myitem, null);
					ImageView img=(ImageView) likeview.findViewById(R.id.ss_myitem_fav);
					mMyItemContent1.addView(likeview);
					imageLoader.displayImage(item.getAvatar(),img,options);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns without doing anything if loading produced no bean. gid and isfav must be non-null,
	 * because equals is called on them; "1" marks VIP and followed.
	 */
	private void setData(){
		if(mPersonalHome!=null){
			mNick_Name=(TextView)findViewById(R.id.ss_my_nick_name);
			if(mPersonalHome.getNick_name()!=null)
				mNick_Name.setText(mPersonalHome.getNick_name());
			else
				mNick_Name.setText("");
			
			if(mPersonalHome.getGid().equals("1"))
				mVipImg.setVisibility(View.VISIBLE);
			else
				mVipImg.setVisibility(View.GONE);
				
			// The text is set before the watcher is added, so filling it in sends nothing. After
			// that, each edit calls setUserRemark and starts a new thread.
			mRemark=(EditText)findViewById(R.id.ss_my_remark);
			mRemark.setText(mPersonalHome.getRemark());
			mRemark.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
				@Override
				public void afterTextChanged(Editable arg0) {
					setUserRemark();
				}
			});
			mDistrict=(TextView)findViewById(R.id.ss_my_district);
			mDistrict.setText(mPersonalHome.getDistrict());
			final ImageView headimg =(ImageView)findViewById(R.id.ss_my_headimg);
			final ImageView personimg=(ImageView)findViewById(R.id.ss_my_personimg);

			// Once the avatar has loaded, a copy blurred with radius 40 is shown in personimg.
			try{
				imageLoader.displayImage(mPersonalHome.getAvatar(), headimg,options,
						new ImageLoadingListener(){
					@Override public void onLoadingStarted() {}
					@Override public void onLoadingFailed(FailReason failReason) {}
					@Override 
					public void onLoadingComplete(Bitmap loadedImage) {
						Bitmap bmp=ss_ImageUtil.fastblur(loadedImage,40, ss_My.this);
						personimg.setImageBitmap(bmp);
					}
					@Override public void onLoadingCancelled() {}});
			}catch(Exception e){
				e.printStackTrace();
			}
			// An empty or missing nick name gives the title "的主页".
			if(mPersonalHome.getNick_name()==null || mPersonalHome.getNick_name().isEmpty())
				setRichTitle(R.layout.ss_topbartitle, "的主页", "PERSONAL HOME PAGE");
			else
				setRichTitle(R.layout.ss_topbartitle, mPersonalHome.getNick_name()+"的主页", "PERSONAL HOME PAGE");
			// The tag keeps the raw follow state next to the button label.
			mMyAttention.setTag(mPersonalHome.getIsfav());
			if(mPersonalHome.getIsfav().equals("1"))
				mMyAttention.setText("取消关注");
			else
				mMyAttention.setText("关  注");

			userInfo.getNick_name();
			try
			{				
				// A missing age becomes "0", so valueOf does not fail; for example sex "F" with
				// age "" shows "F 0". A non-numeric age throws and is caught below, leaving the
				// line's text unchanged.
				if(mPersonalHome.getAge()==null || mPersonalHome.getAge().isEmpty())
					mPersonalHome.setAge("0");
				int age =Integer.valueOf(mPersonalHome.getAge());
				String xz = mPersonalHome.getSex() + " " + age;
				final TextView xzsexage = (TextView) findViewById(R.id.ss_my_xz_sex_age);
				xzsexage.setText(xz);
			}
			catch(ParseException e1)
			{
				e1.printStackTrace();
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Shows the progress dialog and dismisses it from the worker thread once the service returns.
	 * It posts 1 if checkAvailable accepts the result, otherwise 2.
	 */
	void loaddata(){
		UIHelper.showProDialog(ss_My.this,"");
		new Thread(){
			public void run() {
				
				mPersonalHome=new Ss_PersonalHomeBean();
				ShowService.Result rst= ShowServiceImpl.getThis().getUserHomeData(mPersonalHome,uid,cuid);
				
				UIHelper.dismissProDialog();
				Message msg=new Message();
				if(ShowService.checkAvailable(rst)){
					msg.what=1;
					handler.sendMessage(msg);
				}else{
					msg.what=2;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	//设置用户备注
	void setUserRemark(){
		new Thread(){
			public void run() {
				
				// The remark text is read on the worker thread. Codes 11 and 22 have no case in
				// handler, so they fall to default.
				ShowService.Result rst= ShowServiceImpl.getThis().setUserRemark(uid, cuid, mRemark.getText().toString());
			
				Message msg=new Message();
				if(ShowService.checkAvailable(rst)){
					msg.what=11;
					handler.sendMessage(msg);
				}else{
					msg.what=22;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Created as a field while the activity is built, so it runs on that thread. The base
	 * dispatchMessage runs first, then the switch handles the code.
	 */
	private Handler handler=new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				mMyLayout.setVisibility(View.VISIBLE);
				setData();
				setFavs();
				setFriends();
				break;
			case 2:
				UIHelper.showToast("点赞失败!");
				break;
			case 5:
				// msg.obj is the server's message. Exactly "关注成功" marks the user as followed, and
				// any other success text marks them as not followed; for example "关注成功" gives
				// isfav "1", and the label becomes "取消关注".
				UIHelper.showToast(msg.obj.toString()+"!");
				if(msg.obj.toString().equals("关注成功"))
					mPersonalHome.setIsfav("1");
				else
					mPersonalHome.setIsfav("0");
				mMyAttention.setEnabled(true);
				setAttention();
				break;
			case 6:
				UIHelper.showToast(msg.obj.toString()+"!");
				// On failure the button is re-enabled and the follow state stays the same.
				mMyAttention.setEnabled(true);
				break;
			default:break;
			}
		};
	};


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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{    
		super.onActivityResult(requestCode, resultCode, data);  
	}
	/**
	 * The hair and friends icons act only while MainActivity.instance exists.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.imghomehair :	
			if(MainActivity.instance!=null)
				MainActivity.instance.MakeHair();
			break;
		case R.id.imghomemakefriends :	
			if(MainActivity.instance!=null)
				MainActivity.instance.MakeFriends();

			break;
		case R.id.imghomeshopping :	
			Toast.makeText(this, "买东西", Toast.LENGTH_SHORT).show();
			break;
		default:break;
		}
	}
	//===================================图片处理==============================================================================
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private void initLoadImage()
	{
		// Initialises the loader with the default configuration for this activity. The options
		// show default_img while loading and for empty URIs, and cache in memory and on disc.
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_img)	
		.showImageForEmptyUri(R.drawable.default_img)
		.cacheInMemory()	
		.cacheOnDisc()
		.build();
		
	}
	
	/**
	 * Uses the same label rule as setData, re-run after the follow state changes.
	 */
	private void setAttention() {
		mMyAttention.setTag(mPersonalHome.getIsfav());
		if(mPersonalHome.getIsfav().equals("1"))
			mMyAttention.setText("取消关注");
		else
			mMyAttention.setText("关  注");
	}
	/**
	 * Sends setFavUser with both ids and passes the server's message to handler as obj, under code
	 * 5 on success or 6 on failure.
	 */
	void attention(){
		new Thread(){
			public void run() {

				ShowService.Result rst= ShowServiceImpl.getThis().setFavUser(uid, cuid);
				if(ShowService.checkAvailable(rst)){
					// obtainMessage first puts the activity in obj; the next line replaces it with
					// rst.msg.
					Message msg=handler.obtainMessage(5, ss_My.this);
					msg.obj=rst.msg;
					handler.sendMessage(msg);
				}else{
					Message msg=handler.obtainMessage(6, ss_My.this);
					msg.obj=rst.msg;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

}
