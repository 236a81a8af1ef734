/*
 * Android activity that shows the logged-in user's personal center: an avatar with a blurred copy
 * behind it, balance, red envelope count, score, nickname and level. onCreate wires click handlers
 * that open other screens, some through getParent().startActivityForResult with request codes 6,
 * 11 and 22, whose results come back through onTabActivityResult. Network work runs on plain
 * threads (InitData, setUserImg) that post integer codes to mHandler, which updates views on the
 * main thread. The static IsModify flag, set here after an avatar is picked, makes the next
 * onResume re-check the uid and reload the center data.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lling.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_PersonalCenterBean;
import com.quasavan.shop.ss_utils.Bimp;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_ImageUtil;
import com.pribebex.quasavan.R;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class ss_PersonCenter extends BaseActivity  implements ss_submytab.OnTabActivityResultListener,View.OnClickListener{
	/**
	 * Static reference to the current instance, assigned in onCreate, so other code can reach this
	 * activity.
	 */
	public static Activity PersonCenterActivity;

	/**
	 * When true, onResume compares the stored uid, reloads the center data and resets this to
	 * false; otherwise onResume only refreshes the avatar.
	 */
	public static Boolean IsModify = false;
	
	RelativeLayout footLayout = null;

	private DisplayImageOptions options;
	
	/**
	 * Stays empty when no user is logged in, and is then passed as is to the service calls.
	 */
	String uid = "";
	
	RelativeLayout mSetAddress =null;
	RelativeLayout mSetUp =null;
	LinearLayout mMyRedenvelop =null;
	LinearLayout mMyScore =null;
	LinearLayout mBalance =null;
	TextView mAmount  =null;
	TextView mRedCount=null;
	TextView mScore  =null;
	RelativeLayout mMyFriend =null;
	RelativeLayout mMycollect =null;
	RelativeLayout mUpgradevip =null;
	/**
	 * Filled by getUserCenterData on a worker thread and read by setData on the main thread once
	 * message 1 arrives.
	 */
	Ss_PersonalCenterBean mPersonalCenter = new Ss_PersonalCenterBean();
	
	
	RelativeLayout mAccountSecurity =null;
	
	
	TextView mMyName = null;
	TextView mLevelName = null;
	ImageView mMsg = null;
	ImageView logoimg = null;
	ImageView headimg = null;
	ImageView mVipImage = null; 

	ImageLoader imageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			PersonCenterActivity =this;
			setContentView(R.layout.ss_personcenter, 0);
			setRichTitle(R.layout.ss_topbartitle, "我的", "My");
			
			mVipImage = (ImageView) findViewById(R.id.ss_vip);
			// Hidden by default; only shown below when the login group id is "1".
			mVipImage.setVisibility(View.GONE);
			
			logoimg = (ImageView) findViewById(R.id.ss_my_headimg);
			// Opens the photo picker with the camera shown, select mode 0 and at most 1 image. It
			// is started from the parent with request 22, so the result arrives in
			// onTabActivityResult.
			logoimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this, PhotoPickerActivity.class);
			        intent.putExtra("is_show_camera", true);
			        intent.putExtra("select_mode", 0);
			        intent.putExtra("max_num", 1);
			        getParent().startActivityForResult(intent, 22);
				}
			});
			
			headimg = (ImageView) findViewById(R.id.ss_my_personimg);
						
			if (SS_StoredData.getThis().isLogin() == true) {
				uid = (String) SS_StoredData.getThis().getLoginInfo().getUid()
						.toString();
				
				// 判断是否是VIP
				String gid = SS_StoredData.getThis().getLoginInfo().getGid();
				if (gid.equals("1"))
				{
					mVipImage.setVisibility(View.VISIBLE);
				}
				else
				{
					mVipImage.setVisibility(View.GONE);
				}
			}

			mMyRedenvelop = (LinearLayout) findViewById(R.id.ss_personcenter_myredenvelop);
			mMyRedenvelop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_redenvelop.class);
					intent.putExtra("IsClose", "no");
					ss_PersonCenter.this.startActivity(intent);
				}
			});

			mMyScore = (LinearLayout) findViewById(R.id.ss_personcenter_myscore);
			mMyScore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_myscore.class);
					ss_PersonCenter.this.startActivity(intent);
				}
			});

			mMyName = (TextView) findViewById(R.id.ss_my_name);
			mMyName.setText("");
			mLevelName = (TextView) findViewById(R.id.ss_p_level_name);
			mLevelName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches the parent tab host to tab index 1 unless the member level is "11".
					if(!mPersonalCenter.getMem_level().equals("11"))
					{
						ss_submytab.instance.setCurrentTab(1);
					}
				}
			});
			
			
			mBalance = (LinearLayout) findViewById(R.id.ss_personcenter_balance);
			mBalance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_balance.class);
					// Started through the parent with request 11; onTabActivityResult reloads the
					// center data for that code so the balance is refreshed.
					getParent().startActivityForResult(intent, 11);
				}
			});

			mAccountSecurity = (RelativeLayout) findViewById(R.id.ss_personcenter_accountsecurity);
			mAccountSecurity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_accountbinding.class);
					ss_PersonCenter.this.startActivity(intent);
				}
			});
			
			
			mUpgradevip = (RelativeLayout) findViewById(R.id.ss_personcenter_upgradevip);
			mUpgradevip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_upgradevip.class);
					ss_PersonCenter.this.startActivity(intent);
				}
			});
			
			
			mMyFriend = (RelativeLayout) findViewById(R.id.ss_personcenter_myfriend);
			mMyFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_buddylist.class);
					intent.putExtra("IsMe", "IsMe");
					intent.putExtra("uid",uid);
					ss_PersonCenter.this.startActivity(intent);
				}
			});

			mMycollect = (RelativeLayout) findViewById(R.id.ss_personcenter_mycollect);
			mMycollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_mycollect.class);
					ss_PersonCenter.this.startActivity(intent);
				}
			});
			
			
			mAmount = (TextView) findViewById(R.id.ss_personcenter_amount);
			mRedCount = (TextView) findViewById(R.id.ss_personcenter_red_count);
			mScore = (TextView) findViewById(R.id.ss_personcenter_score);
			mSetAddress = (RelativeLayout) findViewById(R.id.ss_personcenter_address);
			mSetAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,
							ss_receivingaddress.class);
					ss_PersonCenter.this.startActivity(intent);
				}
			});
			
			mSetUp = (RelativeLayout) findViewById(R.id.ss_personcenter_setup);
			mSetUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ss_PersonCenter.this,ss_setup.class);
					// Request 6: any result code other than 11 makes onTabActivityResult refresh
					// the avatar and nickname.
					getParent().startActivityForResult(intent, 6);
				}
			});
									
			// The loader must exist before onResume runs setDataImg, which uses imageLoader when
			// no local avatar file is cached.
			InitImageLoad();
			
			InitData();
			
		} catch (Exception e) {
			// Any exception during setup is shown as a toast and the remaining setup steps are
			// skipped.
			UIHelper.showToast(e.getMessage());
		}
	}

	/**
	 * Path of the compressed picked image; the handler deletes this file after the upload ends,
	 * whether it succeeded (21) or failed (31).
	 */
	String imagePath ="";
	/**
	 * 设置用户头像
	 */
	void setUserImg(final String file)
	{
		try {
			UIHelper.showProDialog(this.getParent(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Uploads on a worker thread and posts 21 with rst.data on success or 31 otherwise. The
		// progress dialog is dismissed after posting.
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setUserAvatarImg(uid,file);
				Message msg = new Message();
				
				if (ShowService.checkAvailable(rst)) {
					msg.what = 21;
					msg.obj = rst.data;
				}else{
					msg.what = 31;
				}
				mHandler.sendMessage(msg);
				try {
					UIHelper.dismissProDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Prefers the locally saved headimg.png; otherwise loads the avatar URL from the login info.
	 * In both paths the sharp image goes to logoimg and a copy blurred with radius 40 goes to
	 * headimg. On a failed load the callbacks do nothing, so both views keep their current
	 * content.
	 */
	private void setDataImg() {
		
		Bitmap bitmap =  SS_StoredData.getThis().getLogo("headimg.png");
		
		if (bitmap !=null)
		{
			logoimg.setImageBitmap(bitmap);
			Bitmap bmp = ss_ImageUtil.fastblur(bitmap, 40, ss_PersonCenter.this);
			headimg.setImageBitmap(bmp);
			logoimg.setVisibility(View.VISIBLE);
			headimg.setVisibility(View.VISIBLE);
		}
		else
		{
			String imgurl =  SS_StoredData.getThis().getLoginInfo().getAvatar();
			imageLoader.displayImage(imgurl, logoimg, options,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted() {
				}
				
				@Override
				public void onLoadingFailed(FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(Bitmap loadedImage) {
					logoimg.setImageBitmap(loadedImage);
					Bitmap bmp = ss_ImageUtil.fastblur(loadedImage, 40, ss_PersonCenter.this);
					headimg.setImageBitmap(bmp);
					logoimg.setVisibility(View.VISIBLE);
					headimg.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingCancelled() {
				}
			});
		}
	}

	private void InitImageLoad() {
		imageLoader = ImageLoader.getThis(99399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(ss_PersonCenter.this));
		// The stub image is shown while loading and when the URL is empty; results are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_img) // 在ImageView加载过程中显示图片
			.showImageForEmptyUri(R.drawable.default_img) // image连接地址为空时
			.cacheInMemory() // 加载图片时会在内存中加载缓存
			.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
			.build();
	}
	
	/**
	 * Created during activity construction on the main thread, so messages posted from the worker
	 * threads are handled on the main thread. Codes: 0 load failed, 1 fill views, 21 upload
	 * succeeded, 31 upload failed.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				UIHelper.showToast("查询余额失败!");
			}
			break;
			case 1: {
				try {
					setData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case 21:
			{
				try {
					UIHelper.showToast("设置成功!");
					Util.deleteFile(imagePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			case 31:
			{
				//删除裁剪图片
				Util.deleteFile(imagePath);
			}
			break;
			default:
				break;
			}
		}
	};
	
	private void setData() {
		try
		{
			// The balance string is parsed and rounded to two decimals, e.g. "12.5" becomes
			// "12.50元". A parse failure is caught below and shown as a toast, and the remaining
			// fields are left unset.
			String balance = String.format("%.2f",Double.valueOf(mPersonalCenter.getBalance()));
			mAmount.setText(balance + "元");
			mRedCount.setText(mPersonalCenter.getRed_count()+ "个");
			mMyName.setText(mPersonalCenter.getNick_name());
			mScore.setText(mPersonalCenter.getScore() + "分");
			mLevelName.setText(mPersonalCenter.getLevel_name());
		} catch (Exception e) {
			UIHelper.showToast(e.getMessage());
		}
	}

	private void InitData() {
		// 查询用户信息的数据
		try {
			UIHelper.showProDialog(this.getParent(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The dialog is dismissed before the result is posted. Only resultCode 1 counts as
		// success; case 1 in the handler reads mPersonalCenter and ignores message.obj.
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().getUserCenterData(mPersonalCenter,uid);

				try {
					UIHelper.dismissProDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Message message = new Message();
				if (rst.resultCode == 1) {
					message.obj = rst.msg;
					message.what = 1;
				} else {
					message.what = 0;
				}
				mHandler.sendMessage(message);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			UIHelper.dismissProDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(IsModify)
		{
			String tempuid = (String) SS_StoredData.getThis().getLoginInfo().getUid().toString();
			// A different account has logged in since the last load: the name is cleared and uid
			// updated before InitData, so the query uses the new uid.
			if(!uid.equals(tempuid))
			{
				setDataImg();
				mMyName.setText("");
				uid = tempuid;
			}
			
			// setDataImg runs again here even when it already ran inside the uid check above.
			setDataImg();
			InitData(); // 个人中心数据
			
			IsModify =false;
		}
		else
		{
			setDataImg();
		}
		
		// Runs on every resume, whether or not data was reloaded.
		this.showBackButton(false);
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 6 is the setup screen; a result code of 11 skips the avatar and name refresh.
		if( requestCode == 6 && resultCode != 11 )
		{
			//更改我的头像图片
			setDataImg();
			
			//更改我的名称
			String nickname = SS_StoredData.getThis().getLoginInfo().getNick_name();
			mMyName.setText(nickname);
		}
		
		if( requestCode == 11 )
		{
			//刷新余额
			InitData();
		}
		
		// Takes the first picked path, compresses it and starts the upload. It then saves the
		// image as headimg.png so setDataImg prefers it, and shows it at once. The handler's file
		// delete runs on this main thread, so it cannot run until this method has finished reading
		// the file.
		if(requestCode == 22 && data != null)
		{
			ArrayList<String> result = data.getStringArrayListExtra("picker_result");
			if (result != null)
			{
				imagePath = result.get(0);
				imagePath = Bimp.compressJPG(imagePath);
				setUserImg(imagePath);
				Bitmap bm =  SS_StoredData.getThis().getLoacalBitmap(imagePath);
				SS_StoredData.getThis().saveBitmap(bm, "headimg.png");
				
				Bitmap bitmap =  SS_StoredData.getThis().getLogo("headimg.png");
				if (bitmap !=null)
				{
					logoimg.setImageBitmap(bitmap);
					Bitmap bmp = ss_ImageUtil.fastblur(bitmap, 40, ss_PersonCenter.this);
					headimg.setImageBitmap(bmp);
				}
				
				// Makes the next onResume reload the center data.
				IsModify = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is matched; every click reaches default and does nothing. This screen's
		// clicks are handled by the anonymous listeners set in onCreate.
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
