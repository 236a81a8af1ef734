/*
 * Edits a shop's name and address and saves them together with the user's current map location.
 * The shop arrives as a serialized ShopBean in the "data" extra. The save runs on a worker thread;
 * on success it posts message 1 to a main-thread Handler, which returns RESULT_OK and closes the
 * screen.
 */
package com.quasavan.shop.views.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.quasavan.shop.bean.ShopBean;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.MapManager;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

public class ShopManager_Update  extends BaseActivity implements View.OnClickListener
{
	private EditText etShopName,etShopAddress;
	ShopBean sbInfo = new ShopBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_shop_mgr_update, 0);
		if(!isAppKilled)
		{
			setTitleString("管理店铺");
			
			// The caller's bean is edited in place, so fields not on this form keep their incoming
			// values.
			sbInfo = (ShopBean)getIntent().getSerializableExtra("data");
			etShopName		= (EditText)findViewById(R.id.etShopName);
			etShopAddress	= (EditText)findViewById(R.id.etShopAddress);
			etShopName.setText(sbInfo.getName());
			etShopAddress.setText(sbInfo.getAddress());
			
			findViewById(R.id.btnOK).setOnClickListener(this);
		}
	}
	
	private void SaveShop()
	{
		// A latitude of Double.MIN_VALUE is treated as no location fix, so nothing is sent without
		// real coordinates.
		if(MapManager.getThis().getUserLocData().latitude == Double.MIN_VALUE)
			UIHelper.showToast("地理位置无法获取!");
		else
		{
			sbInfo.setName(etShopName.getText().toString());
			sbInfo.setAddress(etShopAddress.getText().toString());
			sbInfo.setLat(MapManager.getThis().getUserLocData().latitude);
			sbInfo.setLng(MapManager.getThis().getUserLocData().longitude);
			new Thread()
			{
				@Override
				public void run() 
				{
					ShowService.Result rst = ShowServiceImpl.getThis().setShopInfo(sbInfo);
					if(ShowService.checkAvailable(rst))
					{
						UIHelper.showToast("修改成功!");
						handler.sendEmptyMessage(1);
					}
				}
			}.start();
		}
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 1:
				// RESULT_OK tells the calling screen that the shop was changed.
				setResult(RESULT_OK);
				finish();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnOK:
			SaveShop();
			break;
		}
	}
	
}
