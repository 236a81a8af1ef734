/*
 * Settings screen for the signed-in user. It offers a change-password button, a logout entry, and,
 * when logged in, rows showing nickname, gender, birthday, head image and district from
 * SS_StoredData's stored login info. Each row opens ss_editinformation with a request code from 1
 * to 4. onActivityResult reloads the rows when any of those returns RESULT_OK. Logout clears the
 * stored login, resets MainActivity's home view and returns result code 11 before closing.
 */
package com.quasavan.shop.ss_views;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.ss_usercenter.ss_changepassword;
import com.pribebex.quasavan.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ss_setup extends BaseActivity 
{
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private FragmentManager fm;
	TextView mLogout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_setup, 0);
		
		setRichTitle(R.layout.ss_topbartitle, "设置", "SET UP");
		
		showRightButton(0, "修改密码", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(ss_setup.this,ss_changepassword.class);
				 startActivity(intent);
			}
		});
		mLogout = (TextView) findViewById(R.id.ss_setup_logout);
		mLogout.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				 // Both stored-data logout calls run, in this order, before the home view is
				 // rebuilt.
				 SS_StoredData.getThis().Logout();
				 SS_StoredData.getThis().loginOut();
				 // Reached through MainActivity's static instance field, so MainActivity must
				 // already exist.
				 MainActivity.instance.MakeHome();
				 setResult(11);
				 finish();
			}
		});
		//===================登录逻辑==================
		if(SS_StoredData.getThis().isLogin())
		{
			loadUserSetting();
		}
		// Runs whether or not the user is logged in.
		initLoadImage();
	}

  private void initLoadImage()
  {
	// Uses the library's default configuration for this activity. The stub and empty-URI images
	// both use default_img, with memory and disk caching on.
	imageLoader = ImageLoader.getThis(993399);
    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img) // defaultImage
            .showImageForEmptyUri(R.drawable.default_img) // emptyImage
            .cacheInMemory().cacheOnDisc().build();
  }
	//======================功能函数==========================================
	private void loadUserSetting()
	{
		Ss_UserBean user=SS_StoredData.getThis().getLoginInfo();
		RelativeLayout rlNickName=(RelativeLayout) findViewById(R.id.rlnicknamesetup);
		rlNickName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Head and location both use request code 2. onActivityResult treats codes 1 to 4
				// alike, so sharing a code changes nothing.
				startActivityForResult(new Intent(ss_setup.this, ss_editinformation.class), 1);
			}
		});
		
		RelativeLayout rlhead=(RelativeLayout) findViewById(R.id.rlheadsetup);
		rlhead.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(ss_setup.this, ss_editinformation.class), 2);
			}
		});
		
		RelativeLayout rllocationsetup=(RelativeLayout) findViewById(R.id.rllocationsetup);
		rllocationsetup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(ss_setup.this, ss_editinformation.class), 2);
			}
		});
		
		RelativeLayout rlBirthday=(RelativeLayout) findViewById(R.id.rlbirthdaysetup);
		rlBirthday.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(ss_setup.this, ss_editinformation.class), 3);
			}
		});
		
		RelativeLayout rlGender=(RelativeLayout) findViewById(R.id.rlsexsetup);
		rlGender.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(ss_setup.this, ss_editinformation.class), 4);
			}
		});
		
		TextView nickName=(TextView) rlNickName.findViewById(R.id.textView2);
		TextView gender=(TextView) rlGender.findViewById(R.id.textView2);
		TextView birthday=(TextView) rlBirthday.findViewById(R.id.textView2);
		nickName.setText(user.getNick_name());
		// Stored sex "0" shows 女, and any other value shows 男.
		gender.setText(user.getSex().equals("0")?"女":"男");
		String bhd=strToDateLong(user.getBirthday());
		birthday.setText(bhd);
		ImageView headimg=(ImageView) findViewById(R.id.ss_setup_headimg);
		// When no stored head image is found, the layout's own image stays.
		Bitmap bt=SS_StoredData.getThis().getLogo("headimg.png");
		if(bt!=null)
		{
			headimg.setImageBitmap(bt);
		}
		TextView district_title=(TextView) findViewById(R.id.ss_setup_district_title);
		district_title.setText(user.getDistrict_Title());
	}
	
	 /**
	  * Converts a timestamp text to its date part, for example "1990-05-12 08:30:00" becomes
	  * "1990-05-12". Parsing with a ParsePosition returns null instead of throwing on bad input.
	  * Formatting that null throws, the catch absorbs it, and the input is returned unchanged. So
	  * "1990-05-12" with no time part comes back as is, and a null input returns null.
	  */
	 public static String strToDateLong(String strDate)
	{
		String s=strDate;
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			Date strtodate = formatter.parse(strDate, pos);
			SimpleDateFormat formatter1= new SimpleDateFormat("yyyy-MM-dd"); 
		    s=formatter1.format(strtodate);
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	     return s;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only RESULT_OK (-1) triggers a reload. Other result codes and other request codes are
		// ignored.
		switch(requestCode)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			switch(resultCode)
			{
			case Activity.RESULT_OK://资料修改成功
				loadUserSetting();
				break;
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy () 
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
