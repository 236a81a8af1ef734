/*
 * Shows one membership level passed in as JSON under the "data" extra. The title uses its name and
 * English name, and its content image is loaded into the main view. Tapping ss_vip_go forwards the
 * same JSON string unchanged to ss_payvip, so that screen receives the level exactly as this one
 * did.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.ss_bean.Ss_UpgradeBean;
import com.pribebex.quasavan.R;

public class ss_vipactivity extends BaseActivity{

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	Ss_UpgradeBean mUpBean=null;
	
	ImageView mImageView=null;
	
	TextView mGo=null;
	
	String data="";
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_vipactivity, 0);
		mImageView=(ImageView)findViewById(R.id.ss_vip_img);
		// The raw string is kept in data so it can be forwarded later without re-serialising
		// mUpBean.
		data=getIntent().getStringExtra("data");
		mUpBean=JSON.parseObject(data,Ss_UpgradeBean.class);
		mGo=(TextView)findViewById(R.id.ss_vip_go);
		mGo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ss_vipactivity.this,ss_payvip.class);
				intent.putExtra("data", data);
				startActivity(intent);
			}});
		setRichTitle(R.layout.ss_topbartitle,mUpBean.getName(), mUpBean.getName_eng());
		// The loader and options are set up here, before displayImage below uses them.
		initLoadImage();
		imageLoader.displayImage(mUpBean.getImg_content(),mImageView,options);
	}
	
	/**
	 * 初始化图片加载
	 */
	private void initLoadImage()
	{
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(
					R.drawable.default_img).cacheInMemory()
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
}
