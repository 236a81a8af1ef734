/*
 * Robolectric tests that sign in user 1, drive the 我的 tab and the screens it opens, and check both
 * what the screens show and what the server's tables and the locally stored login hold afterwards.
 * centre() sets the shared main and tab fields, and later helpers use tab as the host that
 * receives results from screens the centre starts. Result-returning screens such as the photo
 * picker and the wheel pickers go through the same order: open with a click, act inside the next
 * screen, then finishTo hands its result back. picture() must run before pick(), because the
 * picker waits until a picture is listed.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_views.*;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.widget.ss_wheelview.WheelAdapter;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.quasavan.shopserver.UserActions;
import com.pribebex.quasavan.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, avatar, profile, addresses, collections and the area picker. */
public class MyCentreTest extends AppCase {
	/**
	 * Set by centre(); tests that open screens by intent use it as the parent context.
	 */
	MainActivity main;
	/**
	 * Set by centre(). It is the activity group holding the centre, so tests pass it to pick and
	 * finishTo as the screen that receives results from screens the centre starts.
	 */
	ss_submytab tab;

	/** Signs in and opens the 我的 tab of the tab host. */
	ss_PersonCenter centre() throws Exception {
		main = startApp();
		signIn("13800000001", "123456");
		((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		settle();
		// Two levels of local activity managers: main hosts the tab group, and the group hosts the
		// person centre.
		tab = (ss_submytab) main.getLocalActivityManager().getCurrentActivity();
		return (ss_PersonCenter) tab.getLocalActivityManager().getCurrentActivity();
	}

	static String started(Activity a) {
		// getNextStartedActivity consumes the intent, so successive calls give successive starts.
		// The greedy regex strips the package, e.g. "com.quasavan.shop.ss_views.ss_setup" becomes
		// "ss_setup".
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/** Hands the result of `screen` (finished) back to the screen that started it. */
	static void finishTo(Activity screen, Activity host) throws Exception {
		// A screen that has not finished has no result to hand back, so this fails early instead
		// of delivering a stale one.
		assertTrue(screen.isFinishing());
		// The screen's own intent is passed so Robolectric can match it to the
		// startActivityForResult call and its request code.
		shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
	}

	/** A small real picture in the device's Pictures folder, where the photo picker finds it. */
	static void picture() throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A blank 40×30 PNG; the avatar test later checks width 40 on both the stored and the
		// shown image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "me.png"));
	}

	/** The photo picker that `from` opened: taps the picture (after the camera cell), or 返回 when cancel. */
	static void pick(Activity from, Activity host, boolean cancel) throws Exception {
		PhotoPickerActivity p = next(from, PhotoPickerActivity.class);
		// Layout walk: root's child 0 is the title bar, whose child 0 is 返回, and child 1 is the
		// picture grid.
		ViewGroup root = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) root.getChildAt(1);
		// The grid fills asynchronously; a count above 1 means the camera cell at position 0 plus
		// at least one picture.
		until(() -> grid.getCount() > 1);
		if (cancel)
			((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
		else
			grid.performItemClick(null, 1, 1);
		finishTo(p, host);
	}

	/** Settles until done (work of the screens' own threads that asks nothing of the server). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 50 settle rounds, and it never fails on its own; a condition still false
		// afterwards shows up in the caller's next assertion.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
			settle();
	}

	/** Turns a wheel to the item that starts with text, as the user's scroll would. */
	static void choose(View wheel, String text) {
		// WheelView keeps its adapter in a private field named "adapter", read by reflection.
		WheelAdapter items = ReflectionHelpers.getField(wheel, "adapter");
		// Takes the first item whose text starts with the prefix, so with duplicates such as two
		// "北京市" entries the earliest wins.
		for (int i = 0; i < items.getItemsCount(); i++)
			if (items.getItem(i).startsWith(text)) {
				((WheelView) wheel).setCurrentItem(i);
				return;
			}
		// Fails the test when no item matches, rather than leaving the wheel on its old item.
		fail("no " + text);
	}

	/** The three-wheel district picker that `from` opened: chooses province, city, district and hands them back. */
	static void district(Activity from, String... names) throws Exception {
		ss_addressselect_wheel w = next(from, ss_addressselect_wheel.class);
		// names must be given in province, city, district order, matching these wheel ids; they
		// are turned in that order.
		int[] wheels = { R.id.id_province, R.id.id_city, R.id.id_district };
		for (int i = 0; i < 3; i++)
			choose(w.findViewById(wheels[i]), names[i]);
		click(w, R.id.imgOK);
		finishTo(w, from);
	}

	static View row(Activity a, int list, int position) {
		ListView lv = ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
		return lv.getChildAt(position);
	}

	@Test
	public void centreShowsTheUserAndOpensItsScreens() throws Exception {
		ss_PersonCenter pc = centre();
		// The expected red-packet count is derived from the server's rows for uid 1, counting only
		// those whose status is "0".
		int red = 0;
		for (JSONObject p : server.rows("redpackets", "uid", "1"))
			if ("0".equals(UserActions.redStatus(server, p)))
				red++;
		assertShows(pc, "小雅", "银卡会员", "504.00元", red + "个", "320分");
		int[] rows = { R.id.ss_personcenter_myredenvelop, R.id.ss_personcenter_myscore, R.id.ss_personcenter_balance,
				R.id.ss_personcenter_accountsecurity, R.id.ss_personcenter_upgradevip, R.id.ss_personcenter_myfriend,
				R.id.ss_personcenter_mycollect, R.id.ss_personcenter_address, R.id.ss_personcenter_setup };
		String[] screens = { "ss_redenvelop", "ss_myscore", "ss_balance", "ss_accountbinding", "ss_upgradevip",
				"ss_buddylist", "ss_mycollect", "ss_receivingaddress", "ss_setup" };
		// Each click is checked right away, because started() consumes one started intent at a
		// time.
		for (int i = 0; i < rows.length; i++) {
			click(pc, rows[i]);
			assertEquals(screens[i], started(pc));
		}
		// The level name does not start a separate screen; it replaces the tab group's current
		// activity.
		click(pc, R.id.ss_p_level_name);
		assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof ss_myvip);
	}

	@Test
	public void avatarFromThePickerIsUploadedAndStored() throws Exception {
		ss_PersonCenter pc = centre();
		String before = server.user(1).getString("avatar");
		picture();
		click(pc, R.id.ss_my_headimg);
		// A cancelled pick must leave the server's avatar unchanged.
		pick(pc, tab, true);
		assertEquals(before, server.user(1).getString("avatar"));

		click(pc, R.id.ss_my_headimg);
		pick(pc, tab, false);
		assertEquals("设置成功!", toast());
		String avatar = server.user(1).getString("avatar");
		// The new avatar URL lies under the server's upload path.
		assertTrue(avatar, avatar.startsWith(server.img("up")));
		// The stored file name is the URL's text after its last '/'; its decoded width must still
		// be 40.
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.picture(avatar.substring(avatar.lastIndexOf('/') + 1))));
		assertEquals(40, stored.getWidth());
		ImageView shown = (ImageView) pc.findViewById(R.id.ss_my_headimg);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void profileIsEditedFromSetup() throws Exception {
		ss_PersonCenter pc = centre();
		click(pc, R.id.ss_personcenter_setup);
		ss_setup setup = next(pc, ss_setup.class);
		assertShows(setup, "小雅", "女", "1995-06-18", "广东省 广州市 天河区");
		click(setup, R.id.rlnicknamesetup);
		ss_editinformation ed = next(setup, ss_editinformation.class);

		click(ed, R.id.rlNickName);
		ss_editNickName nick = next(ed, ss_editNickName.class);
		type(nick, R.id.txtNickName, "雅雅");
		click(nick, R.id.btnRight);
		// The nickname screen's result returns to the edit screen, not to setup.
		finishTo(nick, ed);
		picture();
		click(ed, R.id.rlhead);
		// ed is both starter and host, since the edit screen itself receives the picker's result.
		pick(ed, ed, false);
		click(ed, R.id.rlBirthday);
		ss_dateselect date = next(ed, ss_dateselect.class);
		choose(date.findViewById(R.id.id_year), "1990");
		choose(date.findViewById(R.id.id_month), "5月");
		choose(date.findViewById(R.id.id_day), "20日");
		click(date, R.id.imgOK);
		finishTo(date, ed);
		click(ed, R.id.rlGender);
		ss_sex_select_wheel sex = next(ed, ss_sex_select_wheel.class);
		choose(sex.findViewById(R.id.ss_sex_wheelview), "男");
		click(sex, R.id.imgOK);
		finishTo(sex, ed);
		click(ed, R.id.rllocation);
		district(ed, "广东省", "深圳市", "罗湖区");
		assertShows(ed, "雅雅", "男", "1990-05-20", "广东省 深圳市 罗湖区");

		click(ed, R.id.tvFinish);
		assertEquals("修改成功!", toast());
		JSONObject u = server.user(1);
		assertEquals("雅雅", u.getString("nick_name"));
		// Sex is saved as "1" after 男 was chosen on the wheel.
		assertEquals("1", u.getString("sex"));
		// The server keeps the birthday with a midnight time part.
		assertEquals("1990-05-20 00:00:00", u.getString("birthday"));
		// 440303 is the id the area picker test also gets for 罗湖区.
		assertEquals("440303", u.getString("district_id"));
		assertTrue(u.getString("avatar").startsWith(server.img("up")));
		// Besides the server, the locally stored login must carry the new nickname and district
		// title.
		Ss_UserBean me = SS_StoredData.getThis().getLoginInfo();
		assertEquals("雅雅", me.getNick_name());
		assertEquals("广东省 深圳市 罗湖区", me.getDistrict_Title());

		// Chained results: edit screen to setup, then setup to the tab group, and each level shows
		// the new values.
		finishTo(ed, setup);
		assertShows(setup, "雅雅", "男", "1990-05-20", "广东省 深圳市 罗湖区");
		setup.finish();
		finishTo(setup, tab);
		assertShows(pc, "雅雅");
	}

	@Test
	public void addressesAreAddedMadeDefaultDeletedAndPicked() throws Exception {
		ss_PersonCenter pc = centre();
		click(pc, R.id.ss_personcenter_address);
		ss_receivingaddress list = next(pc, ss_receivingaddress.class);
		assertShows(list, "天河北路88号3栋1单元501", "新港中路27号8层", "138****0001");

		click(list, R.id.ss_r_addaddress);
		ss_addaddress add = next(list, ss_addaddress.class);
		type(add, R.id.ss_address_address_detail, "体育西路1号");
		type(add, R.id.ss_address_contact_user, "小王");
		type(add, R.id.ss_address_address_phone, "13912345678");
		click(add, R.id.ss_addaddress_location);
		district(add, "广东省", "广州市", "越秀区");
		click(add, R.id.ss_address_save);
		assertEquals("增加成功!", toast());
		JSONObject a = server.find("addresses", "contact_user", "小王");
		assertEquals("1", a.getString("uid"));
		assertEquals("440104", a.getString("district_id"));
		assertEquals("13912345678", a.getString("address_phone"));
		finishTo(add, list);
		// The list joins province, city and district with two spaces, and masks the phone as
		// 139****5678.
		assertShows(list, "广东省  广州市  越秀区体育西路1号", "139****5678");

		// Row 2 is the address just added, after the two existing ones.
		row(list, R.id.ss_address_list, 2).findViewById(R.id.ss_ra_address_setdefault).performClick();
		settle();
		assertEquals("设置默认地址成功!", toast());
		// Setting the default finishes the list screen.
		assertTrue(list.isFinishing());
		assertEquals("1", a.getString("isdefault"));
		// Only one default: the former default, address 1, drops to "0".
		assertEquals("0", server.find("addresses", "address_id", "1").getString("isdefault"));

		// the order screen reads the default back; its address row opens the list in pick mode
		ss_shopping_submitorders order = open(ss_shopping_submitorders.class,
				new Intent(main, ss_shopping_submitorders.class).putExtra("IsCart", "IsCart"));
		assertShows(order, "小王", "体育西路1号");
		click(order, R.id.screen_pay_address);
		list = next(order, ss_receivingaddress.class);
		// Row 1 is address 2 (新港中路…), which the delete removes from both the server and the list.
		row(list, R.id.ss_address_list, 1).findViewById(R.id.ss_ra_address_del).performClick();
		settle();
		assertEquals("删除地址成功!", toast());
		assertNull(server.find("addresses", "address_id", "2"));
		assertFalse(texts(list).contains("新港中路"));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ss_address_list)).getRefreshableView();
		// In pick mode, tapping row 0 hands that address back to the order screen instead of
		// editing it.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		finishTo(list, order);
		assertShows(order, "天河北路88号3栋1单元501");
	}

	@Test
	public void collectionsListServicesAndGoodsAndOpenTheirDetails() throws Exception {
		ss_PersonCenter pc = centre();
		click(pc, R.id.ss_personcenter_mycollect);
		ss_mycollect mc = next(pc, ss_mycollect.class);
		ViewPager pager = (ViewPager) mc.findViewById(R.id.ss_b_d_pager);
		assertShows(mc, "日式烫发");
		// Page 0 of the pager lists collected services.
		pager.getChildAt(0).findViewById(R.id.ss_project_hairimg).performClick();
		ss_project_detail project = next(mc, ss_project_detail.class);
		assertShows(project, "日式烫发", "已收藏");
		click(project, R.id.ss_project_collectlayout);
		// Uncollecting on the detail screen empties the user's collect array under key "1".
		assertTrue(server.user(1).getJSONObject("collect").getJSONArray("1").isEmpty());

		pager.setCurrentItem(1);
		settle();
		assertShows(mc, "负离子吹风机");
		// Page 1 is a pull-to-refresh list of collected goods; its first row opens the goods
		// detail.
		View goods = ((ListView) ((PullToRefreshListView) pager.getChildAt(1)).getRefreshableView()).getChildAt(0);
		goods.performClick();
		ss_shopping_detail detail = next(mc, ss_shopping_detail.class);
		assertShows(detail, "负离子吹风机");

		// Reopening the collections shows the service removed above.
		click(pc, R.id.ss_personcenter_mycollect);
		mc = next(pc, ss_mycollect.class);
		assertFalse(texts(mc).contains("日式烫发"));
	}

	@Test
	public void areaPickerReturnsTheChosenAreaAndKeepsTheList() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_addresselect s = open(ss_addresselect.class);
		ViewGroup wh1 = (ViewGroup) s.findViewById(R.id.wh1);
		// The area list loads asynchronously; the first wheel has a child once it is ready.
		until(() -> wh1.getChildCount() > 0);
		assertEquals("加载成功!", toast());
		int[] wheels = { R.id.wh1, R.id.wh2, R.id.wh3 };
		String[] names = { "广东省", "深圳市", "罗湖区" };
		for (int i = 0; i < 3; i++)
			choose(((ViewGroup) s.findViewById(wheels[i])).getChildAt(0), names[i]);
		click(s, R.id.imgOK);
		Intent r = shadowOf(s).getResultIntent();
		// The picked names and ids come back in one result intent under separate extras.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("广东省 440000 深圳市 440300 罗湖区 440303", r.getStringExtra("provinceName") + " "
				+ r.getStringExtra("provinceID") + " " + r.getStringExtra("cityName") + " " + r.getStringExtra("cityID")
				+ " " + r.getStringExtra("countryName") + " " + r.getStringExtra("countryID"));

		// a city named as its province: each keeps its own id
		ss_addresselect bj = open(ss_addresselect.class);
		until(() -> ((ViewGroup) bj.findViewById(R.id.wh1)).getChildCount() > 0);
		// With prefix matching, "北京市" picks the first match in both the province and the city
		// wheel; the ids must still differ.
		names = new String[] { "北京市", "北京市", "朝阳区" };
		for (int i = 0; i < 3; i++)
			choose(((ViewGroup) bj.findViewById(wheels[i])).getChildAt(0), names[i]);
		click(bj, R.id.imgOK);
		r = shadowOf(bj).getResultIntent();
		assertEquals("110000 110100 110105", r.getStringExtra("provinceID") + " " + r.getStringExtra("cityID") + " "
				+ r.getStringExtra("countryID"));

		// kept in the preferences: opens again without the server's list
		server.table("areas").clear();
		ViewGroup again = (ViewGroup) open(ss_addresselect.class).findViewById(R.id.wh1);
		until(() -> again.getChildCount() > 0);
		assertEquals("加载成功!", toast());
		assertNotNull(again.getChildAt(0));
	}

	@Test
	public void emptyFieldsAndCancelledPickersAreRefused() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_addaddress add = open(ss_addaddress.class);
		// Each step types one more field and then expects the next refusal; step 0 types nothing,
		// since fields[0] is 0.
		String[][] steps = { { "", "请填写详细地址!" }, { "体育西路1号", "请填写收货人!" }, { "小王", "请填写手机号码!" },
				{ "1391234", "请填写所在地区!" } };
		int[] fields = { 0, R.id.ss_address_address_detail, R.id.ss_address_contact_user, R.id.ss_address_address_phone };
		for (int i = 0; i < steps.length; i++) {
			if (fields[i] != 0)
				type(add, fields[i], steps[i][0]);
			click(add, R.id.ss_address_save);
			assertEquals(steps[i][1], toast());
		}
		click(add, R.id.ss_addaddress_location);
		ss_addressselect_wheel w = next(add, ss_addressselect_wheel.class);
		// Cancelling the district picker must leave the area empty, so saving is still refused.
		click(w, R.id.imgCancel);
		finishTo(w, add);
		click(add, R.id.ss_address_save);
		assertEquals("请填写所在地区!", toast());
		click(add, R.id.ss_addaddress_location);
		district(add, "广东省", "广州市", "越秀区");
		click(add, R.id.ss_address_save);
		assertEquals("请输入正确的手机号码!", toast());
		// None of the refused saves reached the server; the table still holds 3 rows.
		assertEquals(3, server.table("addresses").size());

		// the profile's avatar picker cancelled: the current avatar stays and the profile saves
		ss_editinformation ed = open(ss_editinformation.class);
		picture();
		click(ed, R.id.rlhead);
		pick(ed, ed, true);
		// the cached avatar at the screen's path, which was fixed when the class first loaded
		File cached = new File((String) ReflectionHelpers.getField(ed, "imagePath"));
		cached.getParentFile().mkdirs();
		// A file is written at that path so the cached avatar exists when the profile is saved.
		Files.write(cached.toPath(), server.picture("head.png"));
		click(ed, R.id.tvFinish);
		assertEquals("修改成功!", toast());
		// The saved avatar points under the server's upload path.
		assertTrue(server.user(1).getString("avatar").startsWith(server.base() + "img/up"));
	}
}
