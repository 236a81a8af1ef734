/*
 * Second registration step: takes the phone number passed by ss_register_first in the "phone"
 * extra, asks for a password twice and registers the user. On a valid click it fills an
 * Ss_UserBean and hands it to ShowServiceImpl.registeruser on a background thread while a progress
 * dialog shows. Only a successful result shows a toast and returns to MainActivity through
 * Util.popTo; a failed result just closes the dialog.
 */
package com.quasavan.shop.ss_views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

public class ss_register_second extends BaseActivity implements View.OnClickListener 
{
    Button ss_register_btnRegister=null;
    RelativeLayout footLayout=null;
    Ss_UserBean user;
    EditText ss_register_tvPwd1;
    EditText ss_register_tvPwd2;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		user=new Ss_UserBean();
		// getStringExtra returns null when the extra is absent, and the bean then carries a null
		// phone.
		String phone=this.getIntent().getStringExtra("phone");
		user.setPhone(phone);
		setContentView(R.layout.ss_register_second, 0);
	
		setRichTitle(R.layout.ss_topbartitle, "注册", "REGISTERED");
		
		ss_register_btnRegister=(Button) findViewById(R.id.ss_register_btnRegister);
		ss_register_btnRegister.setOnClickListener(this);
	
		ss_register_tvPwd1=(EditText)findViewById(R.id.ss_register_tvPwd1);
		ss_register_tvPwd2=(EditText)findViewById(R.id.ss_register_tvPwd2);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.ss_register_btnRegister:
			// Checks run in order: first password empty, first password shorter than 6 characters
			// (five characters fails, six passes), repeat empty, then mismatch. The first failure
			// shows a toast and returns.
			if(ss_register_tvPwd1.getText().toString().isEmpty())
			{
				UIHelper.showToast("请输入密码!");
				return;
			}
			else if(ss_register_tvPwd1.getText().toString().length()<6)
			{
				UIHelper.showToast("密码不能少于6位!");
				return;
			}
			if(ss_register_tvPwd2.getText().toString().isEmpty())
			{
				UIHelper.showToast("请输入重复密码!");
				return;
			}
			if(!ss_register_tvPwd1.getText().toString().equals(ss_register_tvPwd2.getText().toString()))
			{
				UIHelper.showToast("两次输入密码不一样!");
				return;
			}
			// The password reaches the bean only after every check has passed.
			user.setPwd(ss_register_tvPwd1.getText().toString());
			register();
			break;
		}
	}

	private void register()
	{
		// The dialog is shown on the main thread before the request starts. The worker dismisses
		// it whatever the result.
		UIHelper.showProDialog(this,"注册中...");
		new Thread()
		{
			public void run()
			{
				// Blocking registration call, run off the main thread.
				ShowService.Result rst=ShowServiceImpl.getThis().registeruser(user);
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst))
				{
					UIHelper.showToast("注册成功!");
					// Reached only when checkAvailable accepts the result, so failed registrations
					// leave the user on this screen.
					Util.popTo(ss_register_second.this, MainActivity.class);
				}			
			}
		}.start();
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
