/*
 * Signs a user in either with phone number and password or through QQ or Sina sign-in helpers, and
 * links to the registration and password-recovery screens. Both helpers report through the shared
 * onWeiboReturn callback with a type code and an open id, which is sent to the server on a
 * background thread. The phone login also runs its request on a background thread. A successful
 * login sets result RST_OK and closes the screen, so a caller that started it for a result can
 * tell a login happened.
 */
package com.quasavan.shop.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.listener.OnWeiboReturn;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.thirdpart.qq.QQLogin;
import com.quasavan.shop.thirdpart.sina.SinaLogin;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.RecycleImageView;
import com.pribebex.quasavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 登录界面
 * 
 * @ClassName: Login
 */
public class Login extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code set on a successful login, for the activity that started this screen.
	 */
	public static final int RST_OK = 1;

	private QQLogin qqLogin;
	private EditText etPhone;
	private EditText etPwd;
	private RecycleImageView imgAvatar;
	private SinaLogin sinaLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_login_x, 0);

		setTitleString("用户登录");

		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.btnForget).setOnClickListener(this);
		findViewById(R.id.btnQQ).setOnClickListener(this);
		findViewById(R.id.btnSina).setOnClickListener(this);
		qqLogin = new QQLogin(this, onWeiboReturn);
		sinaLogin = new SinaLogin(this, onWeiboReturn);

		etPhone = (EditText) findViewById(R.id.etPhone);
		etPwd = (EditText) findViewById(R.id.etPwd);

		// Fills the phone field with the registered mobile number of the stored login, if there is
		// one.
		if (StoredData.getThis().getLoginInfo() != null) {
			etPhone.setText(StoredData.getThis().getLoginInfo().getreg_mobile());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results are dropped, and only request code 5657 is forwarded to the QQ helper.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 5657:
				qqLogin.onActivityRst(requestCode, resultCode, data);
				break;
			}

		}
	}

	private OnWeiboReturn onWeiboReturn = new OnWeiboReturn() {
		@Override
		public void onComplete(int type, boolean bOK, String idOpen) {
			// Only successful third-party sign-ins reach the server; failures stop here.
			if (bOK)
				login_withWeibo(type, idOpen);
		}
	};

	/**
	 * 用微博开放平台的用户ID直接登录服务器
	 * 
	 * @param idOpen
	 */
	private void login_withWeibo(final int type, final String idOpen) {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis()
						.loginIn_withWeibo(type, idOpen);
				UIHelper.dismissProDialog();
				// Uses the no-toast check, so a failed attempt shows no message from this check.
				if (ShowService.checkAvailable_noToast(rst)) {
					setResult(RST_OK);
					finish();

					finish();
					UIHelper.showToast("登录成功!");
				} else if (rst.resultCode == 3) {
					RegBean reg = new RegBean();
					if (type == 1) { // 新浪微博
						reg.setSina_openid(idOpen);
					} else if (type == 2) { // QQ
						reg.setQq_openid(idOpen);
						QQLogin.QQSpaceInfo qqInfo = qqLogin.getQqSpaceInfo();
						if (qqInfo != null) {
							reg.setNick_name(qqInfo.nickname);
							reg.setAvatar_url(qqInfo.avatar);
						}
					}
				}
			}
		}.start();
	}

	private void login_withUserName() {
		UIHelper.showProDialog(this, "登陆中...");
		new Thread() {
			@Override
			public void run() {
				String userName = etPhone.getText().toString();
				String pwd = etPwd.getText().toString();

				ShowService.Result rst = ShowServiceImpl.getThis().loginIn(
						userName, pwd);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// Saves the username and password in a private preferences file named from the
					// logged-in user's id and nickname. For example, id 42 and nickname abc give
					// the file 42_abc. The login info is read only after the call succeeds.
					getSharedPreferences(
							StoredData.getThis().getLoginInfo().getUid() + "_"
									+ StoredData.getThis().getLoginInfo()
											.getNickName(), MODE_PRIVATE)
							.edit().putString("username", userName).commit();
					getSharedPreferences(
							StoredData.getThis().getLoginInfo().getUid() + "_"
									+ StoredData.getThis().getLoginInfo()
											.getNickName(), MODE_PRIVATE)
							.edit().putString("password", pwd).commit();
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					format.format(new Date());

					setResult(RST_OK);
					finish();
					UIHelper.showToast("登录成功!");
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin: {
			String cell = etPhone.getText().toString();
			if (cell.isEmpty()) {
				UIHelper.showToast("请输入手机号!");
				break;
			}
			if (etPwd.getText().toString().isEmpty()) {
				UIHelper.showToast("请输入密码!");
				break;
			}
			// The phone must be 11 digits starting with 1. This check comes after the empty checks
			// so each case gets its own toast.
			if (!Pattern.matches("^[1][0-9][0-9]{9}$", cell)) {
				UIHelper.showToast("请输入11位正确格式的手机号码");
				break;
			}
			login_withUserName();
		}
			break;
		case R.id.btnRegister: // 注册
			startActivity(new Intent(this, RegisterUser.class));
			break;
		case R.id.btnForget: // 找回密码
			startActivity(new Intent(this, ForgetPassword.class));
			break;
		// The QQ and Sina helpers both finish through onWeiboReturn, and QQ also needs the
		// forwarding in onActivityResult.
		case R.id.btnQQ:
			qqLogin.login();
			break;
		case R.id.btnSina:
			sinaLogin.login();
			break;
		}
	}
}
