/*
 * Shows another user's profile page. onCreate hides the content and works out two ids: the viewer
 * (the logged-in uid, or "0" when nobody is logged in) and the viewed user (the "cuid" intent
 * extra). It then wires the buttons and starts loading the profile into mHairHome. loaddata,
 * setPraise and attention each call the service on a new thread and only post a Message code to
 * handler, which touches views on the main thread. Code 1 fills the page through setData, 2
 * reports a load failure, 5 updates the praise count, and 7 and 8 report the follow result.
 * initLoadImage must run before the first load succeeds, because setData uses imageLoader and
 * options.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_HairHome;
import com.quasavan.shop.utils.RoundImageView;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_ImageUtil;
import com.quasavan.shop.utils.ss_ViewLayout;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

//个人主页
public class ss_personalhomepage extends BaseActivity {

	TextView mOrderCount=null;
	TextView mPraiseCount=null;
	TextView mLikeCount=null;
	TextView mIntro=null;
	TextView mStoreName=null;
	TextView mAddressDetail=null;
	ImageView mPersonImg=null;
	RoundImageView mHeadImg=null;
	TextView mNickName=null;
	TextView mDesc=null;
	/**
	 * Filled in place by getHomeHair on the loader thread, then read on the main thread by
	 * setData, and its isfav flag is rewritten by the follow result.
	 */
	Ss_HairHome mHairHome=new Ss_HairHome();
	
	/**
	 * Overwritten in onCreate with the logged-in uid, or "0" when nobody is logged in.
	 */
	String uid="1";//当前登录用户id
	/**
	 * Replaced by the "cuid" intent extra in onCreate; when it equals uid the message and follow
	 * buttons do nothing, so a user cannot chat with or follow themselves.
	 */
	String cuid="3";//当前浏览用户id
	LinearLayout mPersonallayout=null;
	
	ImageView mMyFriend=null;
	ImageView mMyZuoPin=null;
	Button mSendMsg=null;
	Button mMyAttention=null;
	
	ImageView mImgVip=null;
	RelativeLayout footLayout=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_personalhomepage,0);
		
		mPersonallayout=(LinearLayout)findViewById(R.id.ss_personallayout);
		// Stays hidden until setData shows it, so blank fields are not seen while the profile
		// loads.
		mPersonallayout.setVisibility(View.GONE);
		if (SS_StoredData.getThis().isLogin()) {
			uid=SS_StoredData.getThis().getLoginInfo().getUid().toString();
		}else {
			uid="0";
		}
		cuid=getIntent().getStringExtra("cuid");
		
		mImgVip=(ImageView) findViewById(R.id.ss_vip);
		mImgVip.setVisibility(View.GONE);
		
		mPersonImg=(ImageView) findViewById(R.id.ss_my_personimg);
		mHeadImg=(RoundImageView) findViewById(R.id.ss_my_headimg);
		mNickName=(TextView) findViewById(R.id.ss_p_hp_nick_name);
		mDesc=(TextView) findViewById(R.id.ss_p_hp_desc);
		mMyFriend=(ImageView) findViewById(R.id.ss_ph_myfriend);	
		mMyFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds "1" when praised and is first set by setData from is_praise; the
				// icon flips locally at once, and the count from the server arrives later as
				// message 5.
				if(v.getTag().toString().equals("1"))
				{
					mMyFriend.setTag("0");
					mMyFriend.setBackground(getResources().getDrawable(R.drawable.ss_personalhomepage_personallike));
				}
				else {
					mMyFriend.setBackground(getResources().getDrawable(R.drawable.ss_personalhomepage_personallikeed));
					mMyFriend.setTag("1");
				}
				setPraise();
			}
		});
		
		mMyZuoPin=(ImageView) findViewById(R.id.ss_ph_myzuopin);
		mMyZuoPin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ss_personalhomepage.this,ss_works.class);
				intent.putExtra("IsZuoPin", "IsNoZuoPin");
				intent.putExtra("uid", cuid);
				ss_personalhomepage.this.startActivity(intent);
			}
		});
		
		mSendMsg=(Button) findViewById(R.id.ss_ph_sendmsg);
		mSendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!uid.equals(cuid)) {
					String target=cuid;
					// Opens a chat with the viewed user through the chat kit held by
					// MainActivity.instance.
					Intent intent=MainActivity.instance.mIMKit.getChattingActivityIntent(target);
					ss_personalhomepage.this.startActivity(intent);
				}
			}
		});
		
		mMyAttention=(Button) findViewById(R.id.ss_ph_attention);
		mMyAttention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!uid.equals(cuid)) {
					// Disabled until the handler gets message 7 or 8, so repeated taps cannot
					// start overlapping follow requests.
					mMyAttention.setEnabled(false);
					attention();
				}
			}
		});
		
		mOrderCount=(TextView) findViewById(R.id.ss_p_hp_order_count);
		mPraiseCount=(TextView) findViewById(R.id.ss_ph_praise_count);
		mLikeCount=(TextView) findViewById(R.id.ss_p_hp_like_count);
		mIntro=(TextView) findViewById(R.id.ss_p_hp_intro);
		mStoreName=(TextView) findViewById(R.id.ss_p_hp_store_name);
		mAddressDetail=(TextView) findViewById(R.id.ss_p_hp_address_detail);
		footLayout=(RelativeLayout) findViewById(R.id.ss_ph_foot);
		footLayout.setVisibility(View.GONE);
		 ViewTreeObserver vto = footLayout.getViewTreeObserver();     
		 // Re-runs SubViewLayout on the footer after every layout pass; any exception is only
		 // logged, and the page keeps running.
		 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			 @Override
			 public void onGlobalLayout() {
				
				 try {
					 ss_ViewLayout.SubViewLayout(footLayout);
					} catch (Exception e) {
						Log.e("Quasavan", e.getMessage());
					}
			 }
		 });
		
		// Order matters: the loader and its options are set up before loaddata starts the thread
		// whose success leads to setData.
		initLoadImage();
		loaddata();
	}
	
	/**
	 * Toggles the follow state on a worker thread and posts the server's reply text as message 7
	 * on success or 8 on failure; the new state itself is decided later, in the handler.
	 */
	void attention()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				ShowService.Result rst=ShowServiceImpl.getThis().setFavUser(uid, cuid);
				
				if(ShowService.checkAvailable(rst))
				{
					Message msg=handler.obtainMessage(7, ss_personalhomepage.this);
					msg.obj=rst.msg;
					handler.sendMessage(msg);
				}
				else {
					Message msg=handler.obtainMessage(8, ss_personalhomepage.this);
					msg.obj=rst.msg;
					handler.sendMessage(msg);
				}
				
			}
				
		}.start();
		
	}
	
	//加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private void initLoadImage()
	{
		imageLoader=ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		// Shows default_img while loading and for an empty avatar URI, and caches images in memory
		// and on disc.
		options=new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory().cacheOnDisc().build();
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
	
	/**
	 * Built as a field on the main thread, so every case runs there and may update views safely.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what)
			{
			case 1:
				setData();
				break;
			case 2:
				UIHelper.showToast("加载数据失败!");
				break;
			case 5:
				try {
					mPraiseCount.setText(msg.obj.toString());	
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				UIHelper.showToast(msg.obj.toString()+"!");
				
				// Follow state is read from the reply text: exactly "关注成功" sets isfav to "1", and
				// any other successful reply sets "0".
				if(msg.obj.toString().equals("关注成功"))
				{
					mHairHome.setIsfav("1");
				}
				else {
					mHairHome.setIsfav("0");
				}
				// Re-enabled on both outcomes, matching the disable in the follow button's click
				// handler.
				mMyAttention.setEnabled(true);
				setAttention();
				break;
			case 8:
				UIHelper.showToast(msg.obj.toString()+"!");
				mMyAttention.setEnabled(true);
				break;
			}
		}
	};
	
	/**
	 * Runs only for message 1, after a successful load, and copies the fields of mHairHome into
	 * the views.
	 */
	private void setData()
	{	
		mOrderCount.setText(mHairHome.getOrder_count());
		mPraiseCount.setText(mHairHome.getPraise_count());
		
		if(mHairHome.getIs_praise().equals("1"))
		{
			mMyFriend.setTag("1");
			mMyFriend.setBackground(getResources().getDrawable(R.drawable.ss_personalhomepage_personallikeed));
		}
		else {
			mMyFriend.setBackground(getResources().getDrawable(R.drawable.ss_personalhomepage_personallike));
			mMyFriend.setTag("0");
		}
		
		// Same tag and label logic as setAttention: "1" shows the unfollow label, anything else
		// the follow label.
		mMyAttention.setTag(mHairHome.getIsfav());
		if (mHairHome.getIsfav().equals("1")) {
			mMyAttention.setText("取消关注");
		}else {
			mMyAttention.setText("关  注");
		}
		 
		 mLikeCount.setText(mHairHome.getLike_count());
		 mIntro.setText(mHairHome.getIntro());
		 
		 mDesc.setText(mHairHome.getDesc());
		 mStoreName.setText(mHairHome.getStore_name());
		 mAddressDetail.setText(mHairHome.getAddress_detail());
		 mDesc.setText(mHairHome.getDesc());
		 
		 // When the avatar finishes loading into the round head image, a blurred copy (radius 40)
		 // fills mPersonImg; a blur error is only printed.
		 imageLoader.displayImage(mHairHome.getAvatar(), mHeadImg, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted() {
				}
			
				@Override
				public void onLoadingFailed(FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(Bitmap loadedImage) {
					try {
						Bitmap bmp= ss_ImageUtil.fastblur(loadedImage, 40,ss_personalhomepage.this);
						mPersonImg.setImageBitmap(bmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onLoadingCancelled() {
					
				}
			});
		 
		 mNickName.setText(mHairHome.getNick_name()+" - "+mHairHome.getDesign_type());
		 setRichTitle(R.layout.ss_topbartitle,mHairHome.getNick_name(),"PERSONAL HOME PAGE");
		 
		  // The VIP badge starts hidden in onCreate and is shown only when gid is "1".
		  if(mHairHome.getGid().equals("1"))
		  {
			  mImgVip.setVisibility(View.VISIBLE);
		  }
		  
		  // Revealing the footer and the main layout last means the page only appears once every
		  // field is set.
		  footLayout.setVisibility(View.VISIBLE);
		  mPersonallayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Refreshes the follow button's tag and label from mHairHome after message 7 changes isfav.
	 */
	private void setAttention() {
		mMyAttention.setTag(mHairHome.getIsfav());
		if (mHairHome.getIsfav().equals("1")) {
			mMyAttention.setText("取消关注");
		}else {
			mMyAttention.setText("关  注");
		}
		
	}
	
   /**
    * Shows a progress dialog, then sends the praise toggle on a worker thread; on success the
    * reply text becomes the new praise count through message 5.
    */
   void setPraise()
	{
	   UIHelper.showProDialog(this, "");
		new Thread()
		{
			@Override
			public void run()
			{
				
				ShowService.Result rst=ShowServiceImpl.getThis().setHairPraise(uid, cuid);
				UIHelper.dismissProDialog();
				Message msg=new Message();
				msg.obj=rst.msg;
				if(ShowService.checkAvailable(rst))
				{
					msg.what=5;
					handler.sendMessage(msg);
				}
				else {
					msg.what=6;
					handler.sendMessage(msg);
				}
				
			}
			
		}.start();
	}
	
	/**
	 * Shows a progress dialog and loads the profile into mHairHome on a worker thread, posting 1
	 * on success or 2 on failure.
	 */
	void loaddata()
	{
		UIHelper.showProDialog(this, "");
		new Thread()
		{
			@Override
			public void run()
			{
				
				ShowService.Result rst=ShowServiceImpl.getThis().getHomeHair(mHairHome,uid,cuid);
				UIHelper.dismissProDialog();
				Message msg=new Message();
				if(ShowService.checkAvailable(rst))
				{
					msg.what=1;
					handler.sendMessage(msg);
				}
				else {
					msg.what=2;
					handler.sendMessage(msg);
				}
				
			}
			
		}.start();
	}

}
