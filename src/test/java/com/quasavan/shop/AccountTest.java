/*
 * Drives the account screens as a user would, by typing into fields and clicking controls. After
 * each step the tests check the toast, the login state stored in SS_StoredData, and the user
 * records on the test server. They cover phone sign-in, third-party sign-in, registration,
 * password recovery and change, account binding and sign-out. The openid and nickname system
 * properties pick the third-party account a sign-in reports. They are cleared after each test.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_views.ss_PersonCenter;
import com.quasavan.shop.ss_views.ss_Signin;
import com.quasavan.shop.ss_views.ss_accountbinding;
import com.quasavan.shop.ss_views.ss_register_first;
import com.quasavan.shop.ss_views.ss_register_second;
import com.quasavan.shop.ss_views.ss_setup;
import com.quasavan.shop.ss_views.ss_third_user;
import com.quasavan.shop.utils.ss_RandomCode;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.ss_usercenter.ss_changepassword;
import com.quasavan.shop.views.ss_usercenter.ss_retrievepassword_first;
import com.quasavan.shop.views.ss_usercenter.ss_retrievepassword_second;
import com.quasavan.shop.views.ss_usercenter.ss_retrievepassword_three;
import com.pribebex.quasavan.R;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and accounts: the account jobs of the newer screens, from the tab host. */
public class AccountTest extends AppCase {
	/**
	 * System properties belong to the whole JVM, so without this a later test would sign in with
	 * the last openid set here.
	 */
	@After
	public void clearSettings() {
		System.clearProperty("stub.umeng.openid");
		System.clearProperty("stub.umeng.nickname");
	}

	/** The 我的 tab, signed out: it opens ss_Signin. */
	static ss_Signin myTab(MainActivity main) throws InterruptedException {
		((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		// Lets the tab's click handling run, so that the started screen is recorded before next
		// reads it.
		settle();
		// next fails unless the tab started ss_Signin, which it does only while signed out.
		return next(main, ss_Signin.class);
	}

	/**
	 * The personal centre is the current child of the tab's ActivityGroup. A ClassCastException
	 * here means another screen is showing.
	 */
	static ss_PersonCenter personCenter(MainActivity main) {
		return (ss_PersonCenter) current((ActivityGroup) current(main));
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void startedTabHost(Activity a) {
		// getNextStartedActivity consumes the recorded start, so a second call on the same screen
		// finds nothing.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("back on the tab host", i);
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
	}

	static boolean signedIn() {
		// This reads the singleton that AppCase empties before each test, so every test starts
		// signed out.
		return SS_StoredData.getThis().isLogin();
	}

	@Test
	public void signInWithPhoneAndPassword() throws Exception {
		MainActivity main = startApp();
		ss_Signin s = myTab(main);
		type(s, R.id.ss_signin_phone, "13800000001");
		type(s, R.id.ss_signin_psw, "111111");
		click(s, R.id.ss_signin_btnSignin);
		// A wrong password keeps the screen open for another try and stores no login.
		assertEquals("密码错误", toast());
		assertFalse(signedIn());
		assertFalse(s.isFinishing());

		type(s, R.id.ss_signin_psw, "123456");
		click(s, R.id.ss_signin_btnSignin);
		assertEquals("登录成功!", toast());
		assertTrue(signedIn());
		assertEquals("1", SS_StoredData.getThis().getLoginInfo().getUid());
		// The chat kit is signed in under the same uid as the stored login.
		assertEquals("1", main.mIMKit.getLoginUserId());
		// A successful sign-in also downloads the avatar and caches it under "headimg.png".
		assertNotNull("avatar fetched", SS_StoredData.getThis().getLogo("headimg.png"));
		assertTrue(s.isFinishing());
		// ss_Signin's result must be handed back to the tab host before the personal centre
		// appears.
		back(main, s);
		assertShows(personCenter(main), "小雅");
	}

	@Test
	public void thirdPartySignIn() throws Exception {
		MainActivity main = startApp();
		ss_Signin s = myTab(main);
		click(s, R.id.ss_signin_wechat);
		// With no openid set, the third-party sign-in reports a cancel and stores nothing.
		assertEquals("取消", toast());
		assertFalse(signedIn());

		// an account the stand-in knows signs straight in
		System.setProperty("stub.umeng.openid", "wx_openid_ajie");
		click(s, R.id.ss_signin_wechat);
		assertTrue(signedIn());
		// The seeded server binds this WeChat openid to uid 4.
		assertEquals("4", SS_StoredData.getThis().getLoginInfo().getUid());
		assertTrue(s.isFinishing());
		// Signs out so the next sign-in starts from nothing. The old screen has finished, so a new
		// one is opened below.
		SS_StoredData.getThis().loginOut();

		// the QQ button signs in the user whose QQ is bound
		System.setProperty("stub.umeng.openid", "qq_openid_xiaoya");
		click(s = open(ss_Signin.class), R.id.ss_signin_qq);
		assertEquals("1", SS_StoredData.getThis().getLoginInfo().getUid());
		SS_StoredData.getThis().loginOut();

		// a new one binds a phone first
		System.setProperty("stub.umeng.openid", "wx_openid_new");
		System.setProperty("stub.umeng.nickname", "微信新人");
		s = open(ss_Signin.class);
		click(s, R.id.ss_signin_wechat);
		// An openid that no user has does not sign in; instead ss_third_user is started to bind a
		// phone.
		assertEquals("请绑定手机号", toast());
		assertFalse(signedIn());
		ss_third_user t = next(s, ss_third_user.class);
		type(t, R.id.ss_register_phone, "13900000009");
		// The code must be requested before smsCode can read it: the server holds a code only
		// after the request.
		click(t, R.id.btnValidate);
		type(t, R.id.ss_register_ValidateCode, server.smsCode("13900000009"));
		click(t, R.id.btnNext);
		// Result code 1 is what ss_third_user returns on success. Handing it back to ss_Signin
		// completes the sign-in and finishes that screen.
		assertEquals(1, shadowOf(t).getResultCode());
		back(s, t);
		assertTrue(signedIn());
		assertTrue(s.isFinishing());
		// The new server record carries the openid and the nickname that the properties supplied,
		// and its uid is the one now stored as logged in.
		JSONObject u = server.userByPhone("13900000009");
		assertEquals("wx_openid_new", u.getString("weixin_id"));
		assertEquals("微信新人", u.getString("nick_name"));
		assertEquals(u.getString("uid"), SS_StoredData.getThis().getLoginInfo().getUid());
	}

	/** Registers the phone with its SMS code and the password, through both screens; the second is returned. */
	static ss_register_second register(ss_register_first r, String phone, String pwd) throws InterruptedException {
		type(r, R.id.ss_register_phone, phone);
		click(r, R.id.btnValidate);
		type(r, R.id.ss_register_ValidateCode, server.smsCode(phone));
		click(r, R.id.btnNext);
		// next fails here if the first screen rejected the phone or the code.
		ss_register_second r2 = next(r, ss_register_second.class);
		type(r2, R.id.ss_register_tvPwd1, pwd);
		type(r2, R.id.ss_register_tvPwd2, pwd);
		click(r2, R.id.ss_register_btnRegister);
		return r2;
	}

	@Test
	public void registerThenSignIn() throws Exception {
		MainActivity main = startApp();
		ss_Signin s = myTab(main);
		click(s, R.id.ss_signin_fastregistr);
		ss_register_first r = next(s, ss_register_first.class);
		ss_register_second r2 = register(r, "13900000008", "abc123");
		assertEquals("注册成功!", toast());
		// On success the second screen returns to the tab host, and the server keeps the password
		// exactly as typed.
		startedTabHost(r2);
		assertEquals("abc123", server.userByPhone("13900000008").getString("pwd"));
		signIn("13900000008", "abc123");
		assertEquals("13900000008", SS_StoredData.getThis().getLoginInfo().getPhone());

		// a phone already registered gets its code but is refused at the end
		SS_StoredData.getThis().loginOut();
		r = open(ss_register_first.class);
		// An already registered phone still gets its code and reaches the second screen. It is
		// refused only on the final click: no screen starts, and the seeded password stays.
		r2 = register(r, "13800000001", "abc123");
		assertEquals("该手机号已注册", toast());
		assertNull(shadowOf(r2).getNextStartedActivity());
		assertEquals("123456", server.userByPhone("13800000001").getString("pwd"));
	}

	@Test
	public void retrieveForgottenPassword() throws Exception {
		MainActivity main = startApp();
		ss_Signin s = myTab(main);
		click(s, R.id.ss_signin_forgetpwd);
		ss_retrievepassword_first f = next(s, ss_retrievepassword_first.class);
		type(f, R.id.ss_RetrievePassword_Phone, "13800000004");
		// The code drawn in the picture comes from the ss_RandomCode singleton, so the test reads
		// it there rather than from the image.
		type(f, R.id.ss_RetrievePassword_Code, ss_RandomCode.getInstance().getCode()); // as the picture shows it
		click(f, R.id.btnNext);
		ss_retrievepassword_second f2 = next(f, ss_retrievepassword_second.class);
		click(f2, R.id.btnValidate);
		// Requesting the SMS code makes the screen confirm the phone it was sent to.
		assertShows(f2, "验证码已发送到13800000004的手机上");
		type(f2, R.id.ss_register_ValidateCode, server.smsCode("13800000004"));
		click(f2, R.id.btnNext);
		ss_retrievepassword_three f3 = next(f2, ss_retrievepassword_three.class);
		type(f3, R.id.ss_retrievepassword_pwd1, "newpw1");
		type(f3, R.id.ss_retrievepassword_pwd2, "newpw1");
		click(f3, R.id.btnFinish);
		assertEquals("修改成功!", toast());
		startedTabHost(f3);

		s = open(ss_Signin.class);
		type(s, R.id.ss_signin_phone, "13800000004");
		// The seeded password is refused after the change, and the new one signs in.
		type(s, R.id.ss_signin_psw, "654321");
		click(s, R.id.ss_signin_btnSignin);
		assertEquals("密码错误", toast());
		assertFalse(signedIn());
		signIn("13800000004", "newpw1");
	}

	/** Opens ss_setup from the personal centre, signed in as uid 1. */
	static ss_setup setup(MainActivity main) throws InterruptedException {
		// Hands the sign-in result back to the tab host so the personal centre shows, then opens
		// settings from it.
		back(main, signInOn(myTab(main)));
		ss_PersonCenter pc = personCenter(main);
		click(pc, R.id.ss_personcenter_setup);
		return next(pc, ss_setup.class);
	}

	static ss_Signin signInOn(ss_Signin s) throws InterruptedException {
		// Signs in as the seeded uid 1, whose password is 123456.
		type(s, R.id.ss_signin_phone, "13800000001");
		type(s, R.id.ss_signin_psw, "123456");
		click(s, R.id.ss_signin_btnSignin);
		assertTrue(signedIn());
		return s;
	}

	@Test
	public void changePassword() throws Exception {
		MainActivity main = startApp();
		ss_setup st = setup(main);
		// The settings screen shows uid 1's nickname, gender and birthday from the server.
		assertShows(st, "小雅", "女", "1995-06-18");
		// btnRight on the settings screen opens the password change screen.
		click(st, R.id.btnRight);
		ss_changepassword c = next(st, ss_changepassword.class);
		type(c, R.id.ss_retrievepassword_pwd, "000000");
		type(c, R.id.ss_retrievepassword_pwd1, "222222");
		type(c, R.id.ss_retrievepassword_pwd2, "222222");
		click(c, R.id.btnFinish);
		assertEquals("原密码错误", toast());
		// A wrong old password leaves the server password untouched.
		assertEquals("123456", server.user("1").getString("pwd"));

		type(c, R.id.ss_retrievepassword_pwd, "123456");
		click(c, R.id.btnFinish);
		assertEquals("修改成功!", toast());
		assertTrue(c.isFinishing());
		// A successful change updates both the server record and the stored login password. The
		// user stays signed in and the chat kit keeps the uid.
		assertEquals("222222", server.user("1").getString("pwd"));
		assertEquals("222222", SS_StoredData.getThis().getLoginInfo().getPwd());
		assertTrue(signedIn());
		assertEquals("1", main.mIMKit.getLoginUserId());
	}

	@Test
	public void bindAndUnbindThirdPartyAccounts() throws Exception {
		MainActivity main = startApp();
		back(main, signInOn(myTab(main)));
		ss_PersonCenter pc = personCenter(main);
		click(pc, R.id.ss_personcenter_accountsecurity);
		ss_accountbinding b = next(pc, ss_accountbinding.class);
		// In the seed, uid 1 has QQ bound and WeChat unbound.
		assertEquals("未绑定", text(b, R.id.tvWXbind));
		assertEquals("已绑定", text(b, R.id.tvQQbinding));
		assertEquals(View.VISIBLE, b.findViewById(R.id.tvQQNotbinding).getVisibility());
		assertEquals("qq_openid_xiaoya", SS_StoredData.getThis().getLoginInfo().getQq_id());

		// WeChat account of another user
		System.setProperty("stub.umeng.openid", "wx_openid_ajie");
		// This openid belongs to uid 4, so binding it to uid 1 fails and the label does not
		// change.
		click(b, R.id.tvWXbind);
		assertEquals("绑定失败!", toast());
		assertEquals("未绑定", text(b, R.id.tvWXbind));

		System.setProperty("stub.umeng.openid", "wx_openid_xiaoya");
		click(b, R.id.tvWXbind);
		assertEquals("绑定成功!", toast());
		assertEquals("已绑定", text(b, R.id.tvWXbind));
		assertEquals("wx_openid_xiaoya", server.user("1").getString("weixin_id"));

		// tvQQNotbinding is the unbind control; unbinding leaves an empty qq_id on the server.
		click(b, R.id.tvQQNotbinding);
		assertEquals("取消绑定成功!", toast());
		assertEquals("未绑定", text(b, R.id.tvQQbinding));
		assertEquals("", server.user("1").getString("qq_id"));

		// A fresh screen reads the binding state again and shows the same result as the changes
		// made above.
		b = open(ss_accountbinding.class);
		assertEquals("已绑定", text(b, R.id.tvWXbind));
		assertEquals("未绑定", text(b, R.id.tvQQbinding));
	}

	@Test
	public void signOut() throws Exception {
		MainActivity main = startApp();
		ss_setup st = setup(main);
		// Logging out clears the stored login and the chat login, moves the tab host to its first
		// tab, and finishes with result 11. After that, the 我的 tab opens sign-in again.
		click(st, R.id.ss_setup_logout);
		assertFalse(signedIn());
		assertNull(SS_StoredData.getThis().getLoginInfo());
		assertNull(main.mIMKit.getLoginUserId());
		assertEquals(0, ((TabHost) main.findViewById(R.id.screen_main_tabhost)).getCurrentTab());
		assertEquals(11, shadowOf(st).getResultCode());
		assertTrue(st.isFinishing());
		myTab(main);
	}

	@Test
	public void screensRefuseWhatIsMissingOrDoesNotMatch() throws Exception {
		startApp();
		ss_Signin s = open(ss_Signin.class);
		// Sign-in checks its fields in order: empty phone, phone too short, empty password field,
		// unregistered phone.
		click(s, R.id.ss_signin_btnSignin);
		assertEquals("请输入手机号码!", toast());
		type(s, R.id.ss_signin_phone, "1380000");
		click(s, R.id.ss_signin_btnSignin);
		assertEquals("请输入正确的手机号码!", toast());
		type(s, R.id.ss_signin_phone, "13800000001");
		click(s, R.id.ss_signin_btnSignin);
		assertEquals("请输入验证码!", toast());
		type(s, R.id.ss_signin_psw, "123456");
		type(s, R.id.ss_signin_phone, "13900000007");
		click(s, R.id.ss_signin_btnSignin);
		assertEquals("该手机号未注册", toast());
		assertFalse(signedIn());

		ss_register_first r = open(ss_register_first.class);
		click(r, R.id.btnValidate);
		assertEquals("请输入手机号码!", toast());
		// Clicking with an empty phone sends nothing, so no code exists yet.
		assertNull(server.smsCode("13900000007"));
		type(r, R.id.ss_register_phone, "13900000007");
		click(r, R.id.btnValidate);
		click(r, R.id.btnNext);
		assertEquals("请输入验证码!", toast());
		// Prefixing "x" guarantees the code cannot match.
		type(r, R.id.ss_register_ValidateCode, "x" + server.smsCode("13900000007"));
		click(r, R.id.btnNext);
		assertEquals("验证码不正确!", toast());
		type(r, R.id.ss_register_ValidateCode, server.smsCode("13900000007"));
		// The phone changed after the code was sent, so the code is refused and no next screen
		// starts.
		type(r, R.id.ss_register_phone, "13900000006");
		click(r, R.id.btnNext);
		assertEquals("手机号与之前不匹配!", toast());
		assertNull(shadowOf(r).getNextStartedActivity());

		// Opened directly, with the phone extra that the first screen would pass on.
		ss_register_second r2 = open(ss_register_second.class, new Intent().putExtra("phone", "13900000007"));
		type(r2, R.id.ss_register_tvPwd1, "abc12");
		click(r2, R.id.ss_register_btnRegister);
		assertEquals("密码不能少于6位!", toast());
		type(r2, R.id.ss_register_tvPwd1, "abc123");
		type(r2, R.id.ss_register_tvPwd2, "abc124");
		click(r2, R.id.ss_register_btnRegister);
		assertEquals("两次输入密码不一样!", toast());

		ss_third_user t = open(ss_third_user.class);
		type(t, R.id.ss_register_phone, "13900000007");
		click(t, R.id.btnValidate);
		type(t, R.id.ss_register_ValidateCode, "x" + server.smsCode("13900000007"));
		click(t, R.id.btnNext);
		assertEquals("验证码不正确!", toast());

		ss_retrievepassword_first f = open(ss_retrievepassword_first.class);
		type(f, R.id.ss_RetrievePassword_Phone, "13800000004");
		click(f, R.id.btnNext);
		assertEquals("请输入右边的验证码!", toast());
		// "####" cannot be the drawn code.
		type(f, R.id.ss_RetrievePassword_Code, "####");
		click(f, R.id.btnNext);
		assertEquals("请输入正确的验证码!", toast());

		ss_retrievepassword_second f2 = open(ss_retrievepassword_second.class, new Intent().putExtra("phone", "13800000004"));
		click(f2, R.id.btnValidate);
		type(f2, R.id.ss_register_ValidateCode, "x");
		click(f2, R.id.btnNext);
		assertEquals("验证码不正确!", toast());

		ss_retrievepassword_three f3 = open(ss_retrievepassword_three.class, new Intent().putExtra("phone", "13800000004"));
		type(f3, R.id.ss_retrievepassword_pwd1, "newpw1");
		type(f3, R.id.ss_retrievepassword_pwd2, "newpw2");
		click(f3, R.id.btnFinish);
		assertEquals("两次输入密码不一样!", toast());
		// A mismatch leaves the seeded password on the server.
		assertEquals("654321", server.userByPhone("13800000004").getString("pwd"));

		// Changing the password needs a signed-in user.
		signIn("13800000001", "123456");
		ss_changepassword c = open(ss_changepassword.class);
		type(c, R.id.ss_retrievepassword_pwd, "123456");
		type(c, R.id.ss_retrievepassword_pwd1, "222222");
		type(c, R.id.ss_retrievepassword_pwd2, "333333");
		click(c, R.id.btnFinish);
		assertEquals("两次输入的密码不一致!", toast());
		assertEquals("123456", server.user("1").getString("pwd"));
	}
}
