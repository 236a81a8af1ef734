/*
 * Drives the older login, registration, password, shop-editing, store-corner, web-page and comment
 * screens under Robolectric against the test server held by the base class. After each step it
 * checks the toasts, the started activities and the server's rows. Helpers build intents, read
 * text views, log in through the Login form, fill and confirm the latest dialog, write picture
 * files into the cache directory and walk the image-picking screen through its album path. System
 * properties set by a test stay JVM-wide, so they are cleared after every test to keep one test's
 * openid or location from reaching the next.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.quasavan.shop.bean.RegBean;
import com.quasavan.shop.bean.ShopBean;
import com.quasavan.shop.bean.StorePicBean;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.views.EditHairerInfo;
import com.quasavan.shop.views.GetComment;
import com.quasavan.shop.views.HairSalon;
import com.quasavan.shop.views.LocateCity;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.AcWebView;
import com.quasavan.shop.views.common.PictureShow;
import com.quasavan.shop.views.usercenter.ChangePW;
import com.quasavan.shop.views.usercenter.ForgetPassword;
import com.quasavan.shop.views.usercenter.Login;
import com.quasavan.shop.views.usercenter.RegisterUser;
import com.quasavan.shop.views.usercenter.ShopManager_Update;
import com.quasavan.shop.views.usercenter.US_Store_Corner;
import com.quasavan.shop.views.usercenter.UserCenterHtml;
import com.quasavan.shop.widget.DlgGetImage;
import com.pribebex.quasavan.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens of views/ and views/usercenter/, each started with the extras its code reads. */
@Config(shadows = OlderScreensTest.FileImages.class)
public class OlderScreensTest extends AppCase {
	/** ImageView.setImageURI of a file: Robolectric's own ImageDecoder shadow lacks the file form of SDK 35. */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
	public static class FileImages extends ShadowImageDecoder {
		/**
		 * Replaces the native file-descriptor decode: it reads the descriptor as a stream with an
		 * 8192-byte scratch buffer and hands it to the stream form of nCreate that
		 * ShadowImageDecoder already implements. The length argument is not used.
		 */
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
			return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
		}
	}

	@After
	public void clearSettings() {
		// Runs after each test, because values set by System.setProperty outlive the test. Without
		// this, checksOfTheForms could find the coordinates left by
		// salonOwnerUpdatesStoreAndItsPictures and its "no location" check would pass or fail
		// depending on test order.
		for (String k : new String[] { "stub.umeng.openid", "stub.location.city", "stub.location.lat", "stub.location.lng" })
			System.clearProperty(k);
	}

	static Intent intent(Class<?> screen) {
		// An explicit intent for the screen with the Robolectric application as context, which
		// callers then fill with the extras that screen reads.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static String text(Activity a, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the activity has no such view.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Login login(String phone, String pwd) throws InterruptedException {
		// Returns the Login screen whether or not the attempt succeeds. On failure it stays open,
		// so a caller can retype one field and click again, as loginWithPhoneOrQqAndItsLinks does.
		Login l = open(Login.class);
		type(l, R.id.etPhone, phone);
		type(l, R.id.etPwd, pwd);
		click(l, R.id.btnLogin);
		return l;
	}

	/** The latest dialog: types the texts into its fields (id, text, ...), then clicks the button `ok`. */
	static void dialog(int ok, Object... fields) throws InterruptedException {
		// The fields come in pairs: even indexes are Integer view ids and odd indexes are String
		// texts. An odd count throws at fields[i + 1], and no fields at all, as in
		// dialog(R.id.delete), only clicks.
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < fields.length; i += 2)
			((TextView) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		// performClick returns true only when the view has a click listener, so this also asserts
		// that the button is wired.
		assertTrue(d.findViewById(ok).performClick());
		settle();
	}

	/** A small picture file of the device. */
	static String photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// The same name overwrites the earlier file, which is why corner.png can be written twice
		// in one test.
		Files.write(f.toPath(), server.picture(name));
		return f.getPath();
	}

	/** DlgGetImage, started by `from`: the album, where the photo picker gives `path`; its result handed back. */
	static void getImage(Activity from, String path) throws InterruptedException {
		// The image screen must already have been started by from; here it is taken as from's next
		// started activity.
		DlgGetImage g = next(from, DlgGetImage.class);
		click(g, R.id.screen_getimage_album);
		// Answers the picker that the album button started, as if it returned the single path
		// under the "picker_result" key.
		shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(path))));
		assertTrue(g.isFinishing());
		// Hands the image screen's result code and intent back to from against the image screen's
		// own starting intent, so from's onActivityResult runs with the chosen path.
		shadowOf(from).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		settle();
	}

	@Test
	public void loginWithPhoneOrQqAndItsLinks() throws Exception {
		// The first attempt uses a wrong password: it toasts and leaves the user signed out, and
		// the same screen is reused below.
		Login l = login("13800000001", "111111");
		assertEquals("密码错误", toast());
		assertFalse(StoredData.getThis().isLogin());
		type(l, R.id.etPwd, "123456");
		click(l, R.id.btnLogin);
		assertEquals("登录成功!", toast());
		// On success Login reports RST_OK to its caller and finishes itself.
		assertEquals(Login.RST_OK, shadowOf(l).getResultCode());
		assertTrue(l.isFinishing());
		assertEquals(1, StoredData.getThis().getLoginInfo().getUid());
		// Signs out so that the social sign-ins below start from a signed-out state.
		StoredData.getThis().loginOut();

		// QQ and Weibo through the sign-in stand-in: user 1 holds this QQ openid, nobody this Weibo one
		System.setProperty("stub.umeng.openid", "qq_openid_xiaoya");
		l = open(Login.class);
		// No user holds this openid for Weibo, so the user stays signed out and the screen does
		// not close.
		click(l, R.id.btnSina);
		assertFalse(StoredData.getThis().isLogin());
		assertFalse(l.isFinishing());
		click(l, R.id.btnQQ);
		assertEquals("登录成功!", toast());
		assertEquals(Login.RST_OK, shadowOf(l).getResultCode());
		assertEquals(1, StoredData.getThis().getLoginInfo().getUid());

		l = open(Login.class);
		// The register and forgot-password links each start their own screen from the Login
		// screen.
		click(l, R.id.btnRegister);
		next(l, RegisterUser.class);
		click(l, R.id.btnForget);
		next(l, ForgetPassword.class);
	}

	@Test
	public void registerAsStylistFromAQqAccount() throws Exception {
		// initParams carries the QQ openid and a local avatar path into the registration form, and
		// the assertions below show both reaching the new user row.
		RegBean reg = new RegBean();
		reg.setQq_openid("qq_openid_new");
		reg.setAvatar_url(photo("me.png"));
		Intent i = intent(RegisterUser.class);
		RegisterUser.initParams(i, reg);
		RegisterUser r = open(RegisterUser.class, i);
		// Chooses the second role, which the server stores as gid "1".
		r.findViewById(R.id.button_two).performClick();
		type(r, R.id.etPhone, "13900000007");
		click(r, R.id.btnValidate);
		// Reads back the code that the server issued for this phone when btnValidate asked for
		// one.
		type(r, R.id.etValidateCode, server.smsCode("13900000007"));
		type(r, R.id.etPassword, "abc123");
		type(r, R.id.etPwdConfirm, "abc123");
		// The share number becomes the new user's referee, checked as "1" below.
		type(r, R.id.etShareNo, "1");
		click(r, R.id.btnOK);
		assertEquals("注册成功!", toast());
		assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		JSONObject u = server.userByPhone("13900000007");
		assertEquals("abc123", u.getString("pwd"));
		assertEquals("1", u.getString("gid")); // a stylist
		assertEquals("qq_openid_new", u.getString("qq_id"));
		assertEquals("1", u.getString("referee"));
		assertEquals(50, u.getIntValue("coin"));
		// The avatar is uploaded: the row holds a server URL under img/up rather than the local
		// cache path.
		assertTrue(u.getString("avatar").startsWith(server.base() + "img/up"));
		assertTrue(StoredData.getThis().isLogin());
		// Registration also signs the user in as the new row's uid.
		assertEquals(u.getLongValue("uid"), StoredData.getThis().getLoginInfo().getUid());
	}

	@Test
	public void resetThenChangePassword() throws Exception {
		ForgetPassword f = open(ForgetPassword.class);
		type(f, R.id.etPhone, "13800000004");
		click(f, R.id.btnValidate);
		type(f, R.id.etValidateCode, server.smsCode("13800000004"));
		type(f, R.id.etPassword, "newpw1");
		type(f, R.id.etPwdConfirm, "newpw1");
		click(f, R.id.btnOK);
		assertEquals("密码已重置", toast());
		assertTrue(f.isFinishing());
		// The server row holds the new password right after the reset screen finishes.
		assertEquals("newpw1", server.user(4).getString("pwd"));

		login("13800000004", "newpw1");
		ChangePW c = open(ChangePW.class);
		// This is the password from before the reset, so the old-password check refuses it and the
		// screen stays open.
		type(c, R.id.etOldPW, "654321");
		type(c, R.id.etNewPW, "abc123");
		type(c, R.id.etNewAgainPW, "abc123");
		click(c, R.id.btnRight);
		assertEquals("原密码错误", toast());
		assertFalse(c.isFinishing());
		// Only the old-password field is retyped; the two new-password fields keep their text from
		// the refused attempt.
		type(c, R.id.etOldPW, "newpw1");
		click(c, R.id.btnRight);
		assertEquals("修改成功!", toast());
		assertTrue(c.isFinishing());
		assertEquals("abc123", server.user(4).getString("pwd"));
	}

	@Test
	public void stylistEditsHisShopPage() throws Exception {
		login("13800000002", "123456");
		// HairSalon reads the "type" extra to choose which shop page to show.
		Intent i = intent(HairSalon.class).putExtra("type", "meifa");
		HairSalon h = open(HairSalon.class, i);
		assertShows(h, "美发店", "精剪", "￥68", "层次剪裁", "新客首剪");
		click(h, R.id.btnRight);
		EditHairerInfo e = next(h, EditHairerInfo.class);

		click(e, R.id.btn_addItem);
		// Arguments in id, text pairs: the new item's name, shop price, platform price, coins and
		// remark.
		dialog(R.id.btn_ok, R.id.et_itemName, "染发", R.id.et_shopPrice, "298", R.id.et_xiuPrice, "238", R.id.et_coin, "20",
				R.id.et_remark, "植物染");
		GridView skills = (GridView) e.findViewById(R.id.gv_skill);
		// Four clicks against a limit of three: the fourth, on child 5, is refused with a toast
		// and leaves its box unchecked.
		for (int k : new int[] { 0, 2, 4, 5 })
			((ViewGroup) skills.getChildAt(k)).findViewById(R.id.cb_check).performClick();
		assertEquals("最多只能添加3项", toast());
		assertFalse(((CheckBox) ((ViewGroup) skills.getChildAt(5)).findViewById(R.id.cb_check)).isChecked());
		// the seed's activity: long press, 删除
		ListView acts = (ListView) e.findViewById(R.id.lv_activitys);
		// Calls the long-press listener directly on the first row, and the delete button of the
		// dialog it shows removes the seeded activity.
		acts.getOnItemLongClickListener().onItemLongClick(acts, acts.getChildAt(0), 0, 0);
		dialog(R.id.delete);
		// a new one with a cropped picture
		click(e, R.id.btn_addActivity);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_chooseImg).performClick();
		getImage(e, photo("act.png"));
		// After the picked image, the editor starts a crop request. The test writes the cropped
		// file itself at the EXTRA_OUTPUT path and then answers RESULT_OK with no data intent, so
		// the editor finds the picture by that path.
		Intent crop = shadowOf(e).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(cropped.toPath(), server.picture("cropped.png"));
		shadowOf(e).receiveResult(crop, Activity.RESULT_OK, null);
		dialog(R.id.btn_ok, R.id.et_activityTitle, "周末烫染", R.id.et_activityPrice, "199", R.id.et_activityDesc, "烫染套餐");
		click(e, R.id.btnRight);
		assertTrue(e.isFinishing());

		JSONObject x = server.find("xiu_stores", "uid", "2");
		// The new item is the third entry of params0, behind the two seeded items.
		assertEquals("染发", x.getJSONArray("params0").getJSONObject(2).getString("name"));
		assertEquals("[{\"name\":\"长发\"},{\"name\":\"短发\"},{\"name\":\"烫发\"}]", x.getJSONArray("params1").toJSONString());
		JSONArray activities = x.getJSONArray("params2");
		// Only one activity is left, because the seeded one was deleted above.
		assertEquals(1, activities.size());
		assertEquals("file://" + cropped.getPath(), activities.getJSONObject(0).getString("img"));
		// Filling all three sections together grants 100 coins once.
		assertEquals(100, server.user(2).getIntValue("coin")); // filled in all three: 100 coins, once
		// Reopens the page with the same intent to check that the saved values are shown.
		assertShows(open(HairSalon.class, i), "染发", "￥238", "短发", "周末烫染", "￥199");
	}

	@Test
	public void salonOwnerUpdatesStoreAndItsPictures() throws Exception {
		login("13800000006", "123456");
		// These coordinates take effect when LocateCity is opened; the shop update below refuses
		// to save without a location, as checksOfTheForms shows.
		System.setProperty("stub.location.lat", "23.1400");
		System.setProperty("stub.location.lng", "113.3300");
		open(LocateCity.class); // the device locates
		ShopBean shop = new ShopBean();
		shop.setId(1);
		shop.setUid(6);
		shop.setName("丝悦美发 天河旗舰店");
		shop.setAddress("天河区天河路208号");
		// The ShopBean passed as the "data" extra prefills the form.
		ShopManager_Update m = open(ShopManager_Update.class, intent(ShopManager_Update.class).putExtra("data", shop));
		assertEquals("丝悦美发 天河旗舰店", text(m, R.id.etShopName));
		type(m, R.id.etShopName, "丝悦美发 体育西店");
		type(m, R.id.etShopAddress, "天河区体育西路1号");
		click(m, R.id.btnOK);
		assertEquals("修改成功!", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		JSONObject st = server.find("stores", "owner_uid", "6");
		assertEquals("丝悦美发 体育西店", st.getString("store_name"));
		assertEquals("天河区体育西路1号", st.getString("address_detail"));
		// The saved latitude comes from the device location set above, not from the form.
		assertEquals(23.14, st.getDoubleValue("lat"), 1e-6);

		US_Store_Corner c = open(US_Store_Corner.class);
		assertShows(c, "丝悦天河店");
		MapView map = (MapView) c.findViewById(R.id.map);
		// The map centre is stored in micro-degrees: 23.14 × 1e6 = 23140000 and 113.33 × 1e6 =
		// 113330000.
		assertEquals(23140000, map.getController().getCenter().getLatitudeE6());
		assertEquals(113330000, map.getController().getCenter().getLongitudeE6());
		GridView grid = (GridView) c.findViewById(R.id.gvImgs);
		// The store starts with two seeded pictures.
		assertEquals(2, grid.getCount());
		click(c, R.id.btnRight);
		getImage(c, photo("corner.png"));
		assertEquals("添加成功!", toast());
		assertEquals(3, server.rows("store_pics", "uid", "6").size());
		assertEquals(3, grid.getCount());
		// Index 2 of the table is the row just added, after the two seeded ones.
		String src = server.table("store_pics").getJSONObject(2).getString("src");
		assertTrue(src.startsWith(server.base() + "img/up"));
		// Lets the grid lay out the new cell before its child view is clicked.
		settle();
		// The newest picture is shown first, at grid position 0, and opens PictureShow with its
		// URL.
		grid.getChildAt(0).findViewById(R.id.img).performClick();
		assertEquals(src, next(c, PictureShow.class).getIntent().getStringExtra("imgUrl"));
		// a second picture shows as its own
		click(c, R.id.btnRight);
		getImage(c, photo("corner.png"));
		assertEquals(4, grid.getCount());
		// After the second addition, the newer picture takes position 0 and the earlier one moves
		// to 1.
		assertEquals(src, ((StorePicBean) grid.getAdapter().getItem(1)).getSrc());
		assertEquals(server.table("store_pics").getJSONObject(3).getString("src"), ((StorePicBean) grid.getAdapter().getItem(0)).getSrc());
		// Deleting the third cell removes the row whose vid is 1 from the server, and the grid
		// drops back to three cells.
		grid.getChildAt(2).findViewById(R.id.imgDel).performClick();
		settle();
		assertEquals("删除成功!", toast());
		assertEquals(3, grid.getCount());
		assertNull(server.find("store_pics", "vid", "1"));
	}

	@Test
	public void webPagesFromTheirExtras() throws Exception {
		String page = server.base() + "page/summer";
		// UserCenterHtml takes its title and URL from the "title" and "website" extras, while
		// AcWebView gets its URL through initParams.
		UserCenterHtml h = open(UserCenterHtml.class, intent(UserCenterHtml.class).putExtra("title", "夏日焕新季").putExtra("website", page));
		assertShows(h, "夏日焕新季");
		assertEquals(page, shadowOf((WebView) h.findViewById(R.id.webview)).getLastLoadedUrl());
		Intent i = intent(AcWebView.class).putExtra("title", "丝悦美发");
		AcWebView.initParams(i, server.base() + "page/mobile");
		AcWebView w = open(AcWebView.class, i);
		assertShows(w, "丝悦美发");
		assertEquals(server.base() + "page/mobile", shadowOf((WebView) w.findViewById(R.id.screen_webview)).getLastLoadedUrl());
	}

	@Test
	public void stylistCommentsAndTheCityOfTheFix() throws Exception {
		Intent i = intent(GetComment.class);
		// initParams writes the id 2 into the intent, and the screen lists that user's comments.
		GetComment.initParams(i, 2);
		assertShows(open(GetComment.class, i), "小雅", "卷度比预想的大一点", "阿杰", "服务周到，环境不错");

		System.setProperty("stub.location.city", "深圳市");
		// The first opening starts a location request with the city set above; a second instance
		// shows that city.
		open(LocateCity.class); // starts locating
		assertEquals("深圳市", text(open(LocateCity.class), R.id.city));
	}

	@Test
	public void checksOfTheForms() throws Exception {
		Login l = open(Login.class);
		// The checks run in order: phone present, then password present, then phone format. The
		// seven-digit "1380000" passes the first two and fails the third.
		click(l, R.id.btnLogin);
		assertEquals("请输入手机号!", toast());
		type(l, R.id.etPhone, "1380000");
		click(l, R.id.btnLogin);
		assertEquals("请输入密码!", toast());
		type(l, R.id.etPwd, "123456");
		click(l, R.id.btnLogin);
		assertEquals("请输入11位正确格式的手机号码", toast());

		RegisterUser r = open(RegisterUser.class);
		click(r, R.id.btnOK);
		assertEquals("请输入手机号码!", toast());
		type(r, R.id.etPhone, "13800000001");
		click(r, R.id.btnValidate);
		// A code other than the one the server issued is refused before the password checks run.
		type(r, R.id.etValidateCode, "000000");
		click(r, R.id.btnOK);
		assertEquals("验证码不正确!", toast());
		type(r, R.id.etValidateCode, server.smsCode("13800000001"));
		type(r, R.id.etPassword, "abc");
		click(r, R.id.btnOK);
		assertEquals("密码不能少于6位!", toast());
		type(r, R.id.etPassword, "abc123");
		type(r, R.id.etPwdConfirm, "abc124");
		click(r, R.id.btnOK);
		assertEquals("两次输入密码不一样!", toast());
		type(r, R.id.etPwdConfirm, "abc123");
		click(r, R.id.btnOK);
		// All local checks pass, but the server refuses a phone that already has a user, and user
		// 1's password stays as it was.
		assertEquals("该手机号已注册", toast());
		assertEquals("123456", server.user(1).getString("pwd"));

		ForgetPassword f = open(ForgetPassword.class);
		type(f, R.id.etPhone, "13800000004");
		click(f, R.id.btnValidate);
		type(f, R.id.etValidateCode, server.smsCode("13800000004"));
		type(f, R.id.etPassword, "newpw1");
		type(f, R.id.etPwdConfirm, "newpw2");
		click(f, R.id.btnOK);
		assertEquals("两次输入密码不一样!", toast());
		// A password mismatch stops the reset before any request, so the stored password is
		// unchanged.
		assertEquals("654321", server.user(4).getString("pwd"));

		login("13800000004", "654321");
		ChangePW c = open(ChangePW.class);
		click(c, R.id.btnRight);
		// All three fields are empty, so the form-complete check comes before the match check.
		assertEquals("数据未填写完整！", toast());
		type(c, R.id.etOldPW, "654321");
		type(c, R.id.etNewPW, "abc123");
		type(c, R.id.etNewAgainPW, "abc124");
		click(c, R.id.btnRight);
		assertEquals("填写的新密码不一致！", toast());
		assertEquals("654321", server.user(4).getString("pwd"));

		// no fix of the device yet: the store is not saved
		ShopManager_Update m = open(ShopManager_Update.class, intent(ShopManager_Update.class).putExtra("data", new ShopBean()));
		click(m, R.id.btnOK);
		assertEquals("地理位置无法获取!", toast());
		// another's store corner: pictures to look at, none to add or delete
		Intent i = intent(US_Store_Corner.class);
		// Opened through initParams for store owner 6 and not as its owner, the screen shows the
		// two pictures but hides the add button and every delete icon.
		US_Store_Corner.initParams(i, 6, "丝悦天河店");
		US_Store_Corner s = open(US_Store_Corner.class, i);
		assertEquals(2, ((GridView) s.findViewById(R.id.gvImgs)).getCount());
		assertTrue(s.findViewById(R.id.btnRight).getVisibility() != View.VISIBLE);
		assertEquals(View.GONE, ((GridView) s.findViewById(R.id.gvImgs)).getChildAt(0).findViewById(R.id.imgDel).getVisibility());
	}
}
