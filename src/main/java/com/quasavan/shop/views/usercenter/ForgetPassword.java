/*
 * Resets a forgotten password by phone. The get-code button requests an SMS code, keeps the
 * returned code and the number it was sent to, and starts a 60-second countdown that disables the
 * button. The OK button checks the phone, code, expiry and passwords against that kept state. It
 * then fills a RegBean and submits it with the code on a background thread, closing the screen on
 * success. The handler and runnable share secondsCountDown and dtLastGet, and both run on the main
 * thread.
 */
package com.quasavan.shop.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.regex.Pattern;

/**
 * 找回密码界面
 * 
 * @ClassName: ForgetPassword
 */
public class ForgetPassword extends BaseActivity implements View.OnClickListener {

	private EditText etPhone;
	private EditText etValidateCode;
	private EditText etPassword;
	private EditText etPwdConfirm;
	private Button btnValidate;
	private Button btnOK;
	private RegBean reg = new RegBean();
	private String sValidateCode; // 短信验证码
	private String nsPhoneNum; // 发验证码时用的电话号码
	private static RegBean bridge_reg;
	/**
	 * Group id that fillReg writes into the RegBean.
	 */
	private int igit = 7;

	private Time dtLastGet = new Time(); // 上次点击获取验证码的时间
	int secondsCountDown; // 获取验证码按钮剩余的秒数

	/**
	 * Message 100 is sent after every code request, whether or not it succeeded. It stamps the
	 * time used for the 5-minute expiry, resets the countdown to 60, greys out the button and
	 * schedules the first tick one second later.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100: {
				dtLastGet.setToNow();

				secondsCountDown = 60;
				btnValidate.setEnabled(false);
				btnValidate.setAlpha(0.4f);
				UIHelper.dismissProDialog();
				handler.postDelayed(runnable, 1000);
			}
				break;
			}
		}
	};

	/**
	 * Each tick decrements before showing, so the label reads 59 down to 0 over 60 seconds. On the
	 * next tick the value is -1, the button is re-enabled with a retry label, and no further tick
	 * is posted.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			secondsCountDown--;
			btnValidate.setText("重新发送(" + secondsCountDown + ")");
			if (secondsCountDown < 0) {
				btnValidate.setEnabled(true);
				btnValidate.setAlpha(1f);
				btnValidate.setText("重新获取");

				handler.removeCallbacks(runnable);
			} else
				handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		if (isAppKilled)
			return;
		setContentView(R.layout.lo_forgetpassword, 0);

		setTitleString("找回密码");
		btnOK = (Button) findViewById(R.id.btnOK);
		btnValidate = (Button) findViewById(R.id.btnValidate);

		etPhone = (EditText) findViewById(R.id.etPhone);
		etValidateCode = (EditText) findViewById(R.id.etValidateCode);

		btnOK.setOnClickListener(this);
		btnValidate.setOnClickListener(this);

		etPassword = (EditText) findViewById(R.id.etPassword);
		etPwdConfirm = (EditText) findViewById(R.id.etPwdConfirm);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK: { // 注册
			if (etPhone.getText().toString().isEmpty()) {
				UIHelper.showToast("请输入手机号码!");
				break;
			}
			// Submitting accepts any 11-digit number starting with 1, while requesting a code
			// needs 1 followed by 3, 5, 7 or 8. The number must also equal the one the code was
			// sent to.
			if (!Pattern.matches("^[1][0-9][0-9]{9}$", etPhone.getText()
					.toString())) {
				UIHelper.showToast("请输入正确的手机号码!");
				break;
			}
			if (etValidateCode.getText().toString().isEmpty()) {
				UIHelper.showToast("请输入验证码!");
				break;
			}
			// Expiry counts from when message 100 was handled. For example, if it was handled at
			// 10:00:00, the limit of 300000 ms refuses any submit after 10:05:00.
			long befor = dtLastGet.toMillis(true);
			Time tm = new Time();
			tm.setToNow();
			long current = tm.toMillis(true);
			if (current - befor > 1000 * 60 * 5) { // 5分钟
				UIHelper.showToast("验证码已过期!");
				break;
			}

			if (!etValidateCode.getText().toString()
					.equals(sValidateCode)) {
				UIHelper.showToast("验证码不正确!");
				break;
			}
			if (!etPhone.getText().toString().equals(nsPhoneNum)) {
				UIHelper.showToast("手机号与之前不匹配!");
				break;
			}

			if (etPassword.getText().toString().isEmpty()) {
				UIHelper.showToast("请输入密码!");
				break;
			}
			if (etPassword.getText().toString().length() < 6) {
				UIHelper.showToast("密码不能少于6位!");
				break;
			}

			if (etPwdConfirm.getText().toString().isEmpty()) {
				UIHelper.showToast("请输入重复密码!");
				break;
			}
			if (!etPwdConfirm.getText().toString()
					.equals(etPassword.getText().toString())) {
				UIHelper.showToast("两次输入密码不一样!");
				break;
			}
			fillReg();
			register();
		}
			break;
		case R.id.btnValidate: { // 获取验证码
			final String cell = etPhone.getText().toString();
			if (cell.isEmpty()) {
				UIHelper.showToast("请输入手机号码!");
				break;
			}
			if (!Pattern.matches("^[1][3578][0-9]{9}$", cell)) {
				UIHelper.showToast("请输入正确的手机号码!");
				break;
			}
			nsPhoneNum = cell;
			new Thread() {
				@Override
				public void run() {
					ShowService.Result rst = ShowServiceImpl.getThis()
							.get_code(cell, "1");
					if (ShowService.checkAvailable(rst)) {
						// On success the service's message field is kept as the expected code. It
						// is compared with the user's entry on OK and sent again with the reset
						// request.
						sValidateCode = rst.msg;
					}
					handler.sendEmptyMessage(100);
				}
			}.start();
		}
			break;
		}
	}

	private boolean simpleCheck() {
		boolean ok = false;
		String pwd = etPassword.getText().toString();
		String pwdAgain = etPwdConfirm.getText().toString();
		String cell = etPhone.getText().toString();

		if (!pwd.equals(pwdAgain))
			UIHelper.showToast("两次密码貌似不同!");
		else if (!Pattern.matches("^[1][3578][0-9]{9}$", cell))
			UIHelper.showToast("请输入11位正确格式的手机号码");
		else
			ok = true;

		return ok;
	}

	private void register() {
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis()
						.register_forgetpwd(reg, sValidateCode);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast(rst.msg);
					finish();
				}
			}
		}.start();
	}

	private void fillReg() {
		// user_name, nick_name 都用手机号
		reg.setUser_name(etPhone.getText().toString());
		reg.setNick_name(etPhone.getText().toString());
		reg.setPassword(etPassword.getText().toString());
		reg.setEmail("");
		reg.setGid(igit);
		reg.setPhoneNum(etPhone.getText().toString());
	}

	public static void initParams(Intent intent, RegBean reg) {
		bridge_reg = reg;
	}

	/**
	 * Takes the RegBean passed through initParams, or a new one if none was set. It then clears
	 * the static slot so a later screen cannot pick it up.
	 */
	private void applyParams() {
		if (bridge_reg == null)
			reg = new RegBean();
		else
			reg = bridge_reg;
		bridge_reg = null;
	}
}
