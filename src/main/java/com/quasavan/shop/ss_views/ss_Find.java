package com.quasavan.shop.ss_views;

import android.content.Intent;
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
import com.pribebex.quasavan.R;

public class ss_Find extends BaseActivity implements View.OnClickListener{
	public static ss_Find instance = null;
	RelativeLayout mFindHiar = null;
	RelativeLayout mShopping = null;
	RelativeLayout mWorks = null;
	RelativeLayout mNearbystores = null;
	RelativeLayout mFindFriend = null;
	RelativeLayout mHairAuth = null;
	TextView mCircledotSpace = null;
	ImageView mCircledotSpaceImg = null;
	TextView mCircledotSpaceNews = null;
	RelativeLayout mFindNews = null;
	RelativeLayout mDotSpaceLayout = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_find,0);
		instance = this;
		mCircledotSpace = (TextView) findViewById(R.id.btnCircledotSpace);
		mCircledotSpace.setVisibility(View.GONE);
		mCircledotSpaceNews = (TextView) findViewById(R.id.btnCircledotSpaceNews);
		mCircledotSpaceNews.setVisibility(View.GONE);
		mCircledotSpaceImg = (ImageView) findViewById(R.id.btnCircledotSpaceImg);
		mDotSpaceLayout = (RelativeLayout) findViewById(R.id.btnCircledotSpacelayout);
		setRichTitle(R.layout.ss_topbartitle, "发现", "FOUND");
		initLoadImage();
		mHairAuth = (RelativeLayout) findViewById(R.id.ss_find_hairauth);
		mHairAuth.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Find.this, ss_hairauth.class);
				startActivity(intent);
			}});
		if(SS_StoredData.getThis().isLogin())
		{
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			if(user.getGid().equals("1"))
			{
				mHairAuth.setVisibility(View.GONE);
			}
			else
			{
				mHairAuth.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mHairAuth.setVisibility(View.GONE);
		}
		mFindHiar = (RelativeLayout) findViewById(R.id.ss_find_hair);
		mFindHiar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Find.this, ss_hairdresser.class);
				startActivity(intent);
			}});
		mWorks = (RelativeLayout) findViewById(R.id.ss_find_works);
		
		mWorks.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Find.this, ss_works.class);
				intent.putExtra("IsZuoPin", "IsZuoPin");
				startActivity(intent);
			}});
		mFindFriend = (RelativeLayout) findViewById(R.id.ss_find_friend);
		mFindFriend.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Find.this, ss_circle.class);
				intent.putExtra("IsCircle", "IsCircle");
				startActivity(intent);
			}});
		mFindNews = (RelativeLayout) findViewById(R.id.ss_find_news);
		mFindNews.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = MainActivity.instance.mIMKit.getConversationActivityIntent();
				startActivity(intent);
			}});
		mShopping = (RelativeLayout) findViewById(R.id.ss_find_shopping);
		mShopping.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				MainActivity.instance.MakeShopping();
			}});
		mNearbystores = (RelativeLayout) findViewById(R.id.ss_find_Nearbystores);
		mNearbystores.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ss_Find.this, ss_nearbystores.class);
				intent.putExtra("IsNearByStroe", "IsNearByStroe");
				startActivity(intent);
			}});
	}
	
	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	public void setDot(int count,String img)
	{
		if(mCircledotSpace!=null)
		{
			if(count>0)
			{
				
				mCircledotSpace.setVisibility(View.VISIBLE);
				mDotSpaceLayout.setVisibility(View.VISIBLE);
				mCircledotSpace.setText(String.valueOf(count));
				imageLoader.displayImage(img, mCircledotSpaceImg, options);
			}
			else
			{
				mCircledotSpace.setVisibility(View.GONE);
				mDotSpaceLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public void setDotNews(int count)
	{
		if(mCircledotSpaceNews!=null)
		{
			if(count>0)
			{
				
				mCircledotSpaceNews.setVisibility(View.VISIBLE);
				if(MainActivity.instance!=null)
				{
					MainActivity.instance.setFinddot(1);
					mCircledotSpaceNews.setText(String.valueOf(count));
				}
			}
			else
			{
				mCircledotSpaceNews.setVisibility(View.GONE);
				if(MainActivity.instance!=null)
				{
					MainActivity.instance.setFinddot(0);
				}
			}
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
		if(SS_StoredData.getThis().isLogin())
		{
			Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
			if(user.getGid().equals("1"))
			{
				mHairAuth.setVisibility(View.GONE);
			}
			else
			{
				mHairAuth.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mHairAuth.setVisibility(View.GONE);
		}
		showBackButton(false);
		if(MainActivity.instance!=null)
		{
			MainActivity.instance.getNewDataCount();
			int iCount = MainActivity.instance.mIMKit.getUnreadCount();
			if(iCount>0)
			{
				setDotNews(iCount);
				
			}
			else
			{
				setDotNews(0);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
