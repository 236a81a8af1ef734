/*
 * Binds a phone number by sending a verification code and checking it on the device before
 * returning the number to the caller. Tapping the validate button checks the number format, starts
 * a 59-second countdown on that button (driven by the runnable, which posts itself every second),
 * and asks the service for a code on a worker thread, storing the result in sValidateCode. Tapping
 * next checks the fields, that the last request is under five minutes old, that the code matches
 * and that the number is unchanged. It then finishes with result code 1 and the number under
 * "phone".
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.regex.Pattern;

public class ss_third_user extends BaseActivity implements View.OnClickListener{
	
	Button btnValidate = null;
	
	EditText ss_register_phone= null;
	
	EditText ss_register_ValidateCode = null;
	
	RelativeLayout footLayout = null;
	
	/**
	 * Time of the last code request, set in setDelay and compared by the next button to enforce
	 * expiry.
	 */
	private Time dtLastGet = new Time();
	
	/**
	 * Code returned by the service in rst.msg; the next button compares the typed code against it.
	 */
	private String sValidateCode;
	
	/**
	 * Number the last code was sent to; the next button rejects a typed number that differs from
	 * it.
	 */
	private String nsPhoneNum;
	
    Button btnNext = null;
	
	/**
	 * Seconds left on the resend button; the runnable stops rescheduling once this drops below
	 * zero.
	 */
	int secondsCountDown;
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			
// Failed request: re-enable the button and set the count to -1, so the next runnable tick
// decrements it to -2, restores the resend text and stops rescheduling.
case 101:
			{
				
				btnValidate.setEnabled(true);
				btnValidate.setAlpha(1);
				secondsCountDown=-1;
			}
				break;
			}
		}
		
	};
	
	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			secondsCountDown--;
			
			btnValidate.setText("重新发送(" + secondsCountDown + ")");
			
			// The count is decremented before this check, so from 59 the label reads 58, 57 … 0,
			// and the tick after 0 reaches -1 and ends the countdown.
			if(secondsCountDown < 0)
			{
				btnValidate.setEnabled(true);
				btnValidate.setAlpha(1);
				btnValidate.setText("重新获取");
				handler.removeCallbacks(runnable);
			}
			else
			{
				handler.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_third_user, 0);
		setRichTitle(R.layout.ss_topbartitle,"手机绑定", "PHONE BINDING");
		
		
		btnValidate = (Button)findViewById(R.id.btnValidate);
		btnValidate.setOnClickListener(this);
		
		ss_register_phone = (EditText)findViewById(R.id.ss_register_phone);
		ss_register_ValidateCode = (EditText)findViewById(R.id.ss_register_ValidateCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
	}
	
	/**
	 * Disables the button, records the request time and starts a countdown from 59, with the first
	 * tick one second later.
	 */
	private void setDelay()
	{
		btnValidate.setEnabled(false);
		btnValidate.setAlpha(0.4f);
		
		dtLastGet.setToNow();
		secondsCountDown = 59;
		btnValidate.setText("重新发送(" + secondsCountDown + ")");
		UIHelper.dismissProDialog();
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void onClick( View v )
	{
		switch (v.getId())
		{
		case R.id.btnValidate: //获取验证码;
		  {
			  final String cell = ss_register_phone.getText().toString();
			  if(cell.isEmpty())
			  {
				  UIHelper.showToast("请输入手机号码!");
				  return;
			  }
			  
			  // Accepts exactly 11 digits starting with 1, e.g. 13800000000 passes while the
			  // 10-digit 1380000000 fails.
			  if(!Pattern.matches("^[1][0-9][0-9]{9}$", cell))
			  {
				  UIHelper.showToast("请输入正确的手机号码!");
				  return;
			  }
		  // The countdown starts before the request is sent, so repeated taps are blocked while it
		  // runs.
		  setDelay();
		  nsPhoneNum=cell;
		  new Thread()
			{
				@Override
				public void run()
				{
					// Runs on a worker thread; the outcome reaches the UI only through handler
					// messages.
					ShowService.Result rst = ShowServiceImpl.getThis().get_code(cell,"6");
					
					if(ShowService.checkAvailable(rst))
					 {
						sValidateCode = rst.msg;
						handler.sendEmptyMessage(100);
					 }
					 else
					 {
						handler.sendEmptyMessage(101);
					 }
						  
					}
			}.start();
		  
		  }
		  break;
		  
case R.id.btnNext:
		{
			
			
	        if(ss_register_phone.getText().toString().isEmpty())
			{
				UIHelper.showToast("请输入手机号码!");
				return;
			}
			
			if(!Pattern.matches("^[1][0-9][0-9]{9}$", ss_register_phone.getText().toString()))
			{
				UIHelper.showToast("请输入正确的手机号码!");
				return;
			}
	        
			if(ss_register_ValidateCode.getText().toString().isEmpty())
			{
				UIHelper.showToast("请输入验证码!");
				return;
			}
			
			long befor = dtLastGet.toMillis(true);
			Time tm = new Time();
			tm.setToNow();
			long current = tm.toMillis(true);
			
			// Rejects the code once more than 300000 ms (5 × 60 × 1000) have passed since the last
			// request.
			if(current - befor > 5 * 60 * 1000)
			{
				UIHelper.showToast("验证码已过期!");
				return;
			}
			
			if(!ss_register_ValidateCode.getText().toString().equals(sValidateCode))
			{
				UIHelper.showToast("验证码不正确!");
				return;
			}
			if(!ss_register_phone.getText().toString().equals(nsPhoneNum))
			{
				UIHelper.showToast("手机号与之前不匹配!");
				return;
			}
			// Returns result code 1 with the bound number, which the caller reads under the
			// "phone" key.
			Intent intent=new Intent();
			intent.putExtra("phone",nsPhoneNum);
			setResult(1,intent);
			finish();
			
			
		}
		
		}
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
