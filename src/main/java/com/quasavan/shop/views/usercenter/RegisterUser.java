/*
 * Registers a new account by phone number. The user picks one of two account types, asks for a
 * validation code, then submits the form to be checked and sent. The code request and the
 * registration each run on a worker thread. A successful code request reports to a main-thread
 * Handler, which records when the code arrived and starts a one-second countdown Runnable that
 * keeps the request button disabled. On submit, the form is checked against the phone number, code
 * and arrival time saved from the last request, then copied into the RegBean and sent. The static
 * initParams/applyParams pair can hand that RegBean in before the screen opens.
 */
package com.quasavan.shop.views.usercenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.SegmentedRadioOption;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

import java.util.regex.Pattern;

public class RegisterUser extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	private Button btnOK;
	private Button btnValidate;
	private EditText etPhone,etValidateCode;
	private EditText etPassword,etPwdConfirm,etShareNo;
	/**
	 * Holds the phone number the last code was requested for. Submit rejects any other number,
	 * which ties the code to that phone.
	 */
	private String nsPhoneNum;
	/**
	 * Holds the code text taken from the server result's msg. It stays null until a request
	 * succeeds, and String.equals(null) is false, so submitting before then reports a wrong code.
	 */
	private String sValidateCode;
	private RegBean reg = new RegBean();
	/**
	 * Holds the account type sent with the registration: 7 for the first segment and 8 for the
	 * second, switched in onCheckedChanged. It starts at 7.
	 */
	private int gid = 7;
	/**
	 * Static hand-off slot. initParams fills it before the activity starts and applyParams empties
	 * it, so a bean reaches only the next instance created.
	 */
	private static RegBean bridge_reg;
	/**
	 * Records when the last code arrived. Submit measures the five-minute expiry from this time.
	 */
	private Time dtLastGet = new Time();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(!isAppKilled)
		{
			// Must run before fillReg writes to reg, because it may replace reg with the handed-in
			// bean.
			applyParams();
			setContentView(R.layout.lo_registeruser,0);
			setTitleString("用户注册");
			
			SegmentedRadioOption rgt = (SegmentedRadioOption) ((LinearLayout)findViewById(R.id.segRegType)).findViewById(R.id.segment_text);
			rgt.setOnCheckedChangeListener(this);
			RadioButton rb;
			rb=((RadioButton)rgt.findViewById(R.id.button_one));
			rb.setText("  我是消费者  ");
			rb=(RadioButton)rgt.findViewById(R.id.button_two);
			rb.setText("  我是发型师  ");
			
			
			btnOK			= (Button)findViewById(R.id.btnOK);
			btnValidate		= (Button)findViewById(R.id.btnValidate);
			etPhone			= (EditText)findViewById(R.id.etPhone);
			etValidateCode	= (EditText)findViewById(R.id.etValidateCode);
			etPassword		= (EditText)findViewById(R.id.etPassword);
			etPwdConfirm	= (EditText)findViewById(R.id.etPwdConfirm);
			etShareNo		= (EditText)findViewById(R.id.etShareNo);
			
			btnOK.setOnClickListener(this);
			btnValidate.setOnClickListener(this);
			
			// Shown on every creation, because the account type picked here cannot be changed
			// later.
			new AlertDialog.Builder(this)
				.setMessage("亲，如果您是用户请选择（我是消费者）；如果您是发型师或美发店家请选择（我是发型师）；一旦选择无法更改！")
				.setPositiveButton("确定", null)
				.show();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		if(checkedId == R.id.button_one)
			gid = 7;
		else if(checkedId == R.id.button_two)
			gid = 8;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnValidate:
			//acquire validate code
			{
				final String cell = etPhone.getText().toString();
				if(cell.isEmpty())
				{
					UIHelper.showToast("请输入手机号码!");
					break;
				}
				// Requires eleven digits starting with 1: "13800000000" passes, while the
				// ten-digit "1380000000" fails.
				if(!Pattern.matches("^[1][0-9][0-9]{9}$", cell))
				{
					UIHelper.showToast("请输入正确的手机号码!");
					break;
				}
				
				// Saved before the request, so submit can detect a number edited afterwards.
				nsPhoneNum = cell;
				new Thread()
				{
					public void run()
					{
						ShowService.Result rst = ShowServiceImpl.getThis().get_code(cell, "2");
						if(ShowService.checkAvailable(rst))
						{
							sValidateCode = rst.msg;
							// Posts to the Handler so that the button state and the timer are
							// changed on the UI thread.
							handler.sendEmptyMessage(100);
						}
					}
				}.start();
			}
			break;
		case R.id.btnOK:
			//save to server
			{
				if(etPhone.getText().toString().isEmpty())
				{
					UIHelper.showToast("请输入手机号码!");
					break;
				}
				if(!Pattern.matches("^[1][0-9][0-9]{9}$", etPhone.getText().toString()))
				{
					UIHelper.showToast("请输入正确的手机号码!");
					break;
				}
				if(etValidateCode.getText().toString().isEmpty())
				{
					UIHelper.showToast("请输入验证码!");
					break;
				}
				//检查验证码是否超时
				long befor = dtLastGet.toMillis(true);
				Time tm = new Time();
				tm.setToNow();
				long current = tm.toMillis(true);
				// Both times are in milliseconds. For example, a code received at 10000 and OK
				// pressed at 311000 gives 301000, which is over the limit, so the code counts as
				// expired.
				if(current - befor > 300000/*5 minutes*/)
				{
					UIHelper.showToast("验证码已过期!");
					break;
				}
				
				if(!etValidateCode.getText().toString().equals(sValidateCode))
				{
					UIHelper.showToast("验证码不正确!");
					break;
				}
				
				if(!etPhone.getText().toString().equals(nsPhoneNum))
				{
					UIHelper.showToast("手机号与之前不匹配!");
					break;
				}
				if(etPassword.getText().toString().isEmpty())
				{
					UIHelper.showToast("请输入密码!");
					break;
				}
				if(etPassword.getText().toString().length()<6)
				{
					UIHelper.showToast("密码不能少于6位!");
					break;
				}
				if(etPwdConfirm.getText().toString().isEmpty())
				{
					UIHelper.showToast("请输入重复密码!");
					break;
				}
				if(!etPwdConfirm.getText().toString().equals(etPassword.getText().toString()))
				{
					UIHelper.showToast("两次输入密码不一样!");
					break;
				}
				
				// fillReg must run first, because register sends whatever reg holds at that
				// moment.
				fillReg();
				register();
			}
			break;
		}
	}

	private boolean simpleCheck()
	{
		boolean bRslt = false;
		String pwd = etPassword.getText().toString();
		String pwdAgain = etPwdConfirm.getText().toString();
		String cell = etPhone.getText().toString();
		
		if (!pwd.equals(pwdAgain)) 
		{
			UIHelper.showToast("两次密码貌似不同!");
		}
		else if (!Pattern.matches("^[1][0-9][0-9]{9}$", cell)) 
		{
			UIHelper.showToast("请输入11位正确格式的手机号码");
		} 
		else
		{
			bRslt = true;
		}
		
		return bRslt;
	}

	private void register() 
	{
		// The dialog is dismissed on the worker thread as soon as the call returns, whether or not
		// it succeeded.
		UIHelper.showProDialog(this, "注册中...");
		new Thread()
		{
			public void run()
			{
				ShowService.Result rst = ShowServiceImpl.getThis().register_withObj(reg, 50.0);
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst))
				{
					// An avatar carried in from the handed-in bean is passed to the service only
					// after a successful registration.
					if(!TextUtils.isEmpty(reg.getAvatar()))
						(ShowServiceImpl.getThis()).setAvatar(reg.getAvatar());
					UIHelper.showToast("注册成功!");
					
					Util.popTo(RegisterUser.this, MainActivity.class);
				}
			}
		}.start();
	}

	private void fillReg()
	{
		reg.setUser_name(etPhone.getText().toString());
		reg.setNick_name(etPhone.getText().toString());
		reg.setPassword(etPassword.getText().toString());
		reg.setShareNo(etShareNo.getText().toString());
		reg.setEmail("");
		reg.setGid(gid);
		reg.setPhoneNum(etPhone.getText().toString());
	}

	/**
	 * Created with the activity on the main thread, so handleMessage and the posted Runnable run
	 * there.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case (100)://validate code acquire OK
				//save time of gotten
				dtLastGet.setToNow();
				//disable btnValidate
				secondsCountDown = 60;
				btnValidate.setEnabled(false);
				btnValidate.setAlpha(0.4f);
				UIHelper.dismissProDialog();
				//start count down
				handler.postDelayed(runnable, 1000);
				break;
			}
		}
	};
	
	int secondsCountDown;
	Runnable runnable = new Runnable()
	{
		public void run() 
		{
			secondsCountDown--;
			btnValidate.setText("重新发送("+secondsCountDown+")");
			if(secondsCountDown < 0)
			{
				//enable btnValidate
				btnValidate.setEnabled(true);
				btnValidate.setAlpha(1);
				btnValidate.setText("重新获取");
				handler.removeCallbacks(runnable);
			}
			else
				handler.postDelayed(this, 1000);
		}
	};
	
	/**
	 * Only stores the bean and leaves the Intent untouched. Call it before starting this activity.
	 */
	public static void initParams(Intent in, RegBean reg)
	{
		bridge_reg = reg;
	}
	
	private void applyParams()
	{
		if(bridge_reg == null)
			reg = new RegBean();
		else
			reg = bridge_reg;
		
		// Cleared so a later instance starts with a fresh bean instead of reusing this one.
		bridge_reg = null;
	}
}
