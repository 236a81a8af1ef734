/*
 * Robolectric tests drive the stylist and store screens from the main tab host: they sign in, tap
 * views, and then check both what the screens show and what the test server object records. Static
 * helpers find a tab's inner activity, a pager page or a list, read a list's names, and count a
 * wheel's items. The tests combine these with AppCase helpers such as startApp, signIn, click,
 * picker and back. Location is set through stub.location system properties before startApp, and
 * the @After method clears them afterwards.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.ui.ChatStandInActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;
import com.quasavan.shop.ss_bean.Ss_HairStoreData;
import com.quasavan.shop.ss_bean.Ss_StoreItems;
import com.quasavan.shop.ss_views.*;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.PictureShow;
import com.quasavan.shop.widget.ss_wheelview.WheelView;
import com.quasavan.shopserver.ShopServer;
import com.pribebex.quasavan.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stylists and stores: 美发师, a stylist's page, nearby stores, a store's page, certification. */
public class StylistsTest extends AppCase {

	/**
	 * Only some tests set the stub.location properties, and System properties outlive a single
	 * test, so all three are cleared after every test to keep one test's city out of the next.
	 */
	@After
	public void clearLocation() {
		for (String k : new String[] { "city", "lng", "lat" })
			System.clearProperty("stub.location." + k);
	}

	/** The screen inside the tab that the user taps (1 美发, 2 发现). */
	static Activity tab(MainActivity main, int i) throws InterruptedException {
		((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(i).performClick();
		// The tab click must settle before the current activity is read, or the screen of the
		// previous tab could be returned.
		settle();
		Activity a = main.getLocalActivityManager().getCurrentActivity();
		// A tab may host an ActivityGroup, whose own current child is the screen actually shown,
		// so the lookup goes one level deeper in that case.
		return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
	}

	/** 美发, then 美发师. */
	static ss_hairdresser stylists(MainActivity main) throws InterruptedException {
		Activity p = tab(main, 1);
		click(p, R.id.ss_project_selecthairer);
		return next(p, ss_hairdresser.class);
	}

	/** 发现, then 附近门店. */
	static ss_nearbystores nearby(MainActivity main) throws InterruptedException {
		Activity f = tab(main, 2);
		click(f, R.id.ss_find_Nearbystores);
		return next(f, ss_nearbystores.class);
	}

	/** A tab of 美发师 (0 district, 1 好评优先, 2 离我最近): the pager lays page i out at i widths. */
	static ListView page(ss_hairdresser h, int i) {
		// Pages are matched by left offset, not by child index, because a ViewPager's child order
		// need not follow page order. With a width of 480, page 2 is the child whose left edge is
		// 960.
		ViewPager vp = h.findViewById(R.id.ss_h_pager);
		for (int c = 0; c < vp.getChildCount(); c++)
			if (vp.getChildAt(c).getLeft() == i * vp.getWidth())
				return ((PullToRefreshListView) vp.getChildAt(c)).getRefreshableView();
		// Reached when no laid-out child sits at that offset.
		throw new AssertionError("no page " + i);
	}

	static ListView list(Activity a, int id) {
		// Unwraps the pull-to-refresh wrapper to the inner ListView that holds the adapter.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The names that a list shows, in order. */
	static String names(ListView lv) {
		// The joined result has no leading space, and an empty adapter gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			// Rows are either store items, shown by store name, or stylist data, shown by real
			// name; any other item type fails the cast.
			sb.append(sb.length() > 0 ? " " : "").append(o instanceof Ss_StoreItems ? ((Ss_StoreItems) o).getStore_name() : ((Ss_HairStoreData) o).getReal_name());
		}
		return sb.toString();
	}

	static View row(ListView lv, int i) {
		// Converts an adapter position to a child index, because only visible rows are children.
		// With the first visible position at 3, position 5 is child 2; an offscreen position gives
		// null.
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	static void tap(View v) throws InterruptedException {
		// The test fails here when the view has no click listener, since performClick then returns
		// false.
		assertTrue(v.performClick());
		settle();
	}

	/** How many items a wheel offers (it ignores a current item beyond them). */
	static int items(WheelView w) {
		int n = 1;
		// Counts by probing: each setCurrentItem(n) either moves the wheel to n or is ignored when
		// n is out of range, so the loop stops at the first index that does not stick. For three
		// items, 1 and 2 stick, 3 is refused, and n ends at 3; a single item gives 1.
		for (w.setCurrentItem(1); w.getCurrentItem() == n; w.setCurrentItem(n))
			n++;
		// Callers see the wheel back on its first item after counting.
		w.setCurrentItem(0);
		return n;
	}

	/** Taps a district in the left column of 附近门店. */
	static void district(ss_nearbystores n, String name) throws InterruptedException {
		ViewGroup tools = n.findViewById(R.id.ss_nearbystores_tools);
		// Every child of the column is cast to TextView. Each child whose text equals the name is
		// tapped, and a name that is absent taps nothing without failing.
		for (int i = 0; i < tools.getChildCount(); i++)
			if (name.equals(((TextView) tools.getChildAt(i)).getText().toString()))
				tap(tools.getChildAt(i));
	}

	/** The left column of 附近门店. */
	static String column(ss_nearbystores n) {
		ViewGroup tools = n.findViewById(R.id.ss_nearbystores_tools);
		String s = "";
		for (int i = 0; i < tools.getChildCount(); i++)
			s += (i > 0 ? " " : "") + ((TextView) tools.getChildAt(i)).getText();
		return s;
	}

	@Test
	public void stylistsByDistrictRatingAndDistanceFollowAndOpen() throws Exception {
		MainActivity main = startApp();
		signIn("13800000004", "654321");
		ss_hairdresser h = stylists(main);
		assertShows(h, "广州市", "全部", "好评优先", "离我最近");
		// Page 0 keeps the default order, while pages 1 and 2 reorder the same three stylists by
		// rating and by distance from the stubbed location.
		assertEquals("王东 李娜 陈峰", names(page(h, 0)));
		assertEquals("李娜 王东 陈峰", names(page(h, 1))); // evaluations 5.0, 3.5, none
		assertEquals("陈峰 李娜 王东", names(page(h, 2))); // from the fix: 0.73, 3.69, 6.16 km
		// The distance is shown with two decimals inside the Chinese label.
		assertEquals("距您0.73千米", ((TextView) row(page(h, 2), 0).findViewById(R.id.ss_h_distance)).getText().toString());

		// follow 陈峰 and 李娜 with two quick taps (4 follows 1 and 2): each follows its own, each button comes back
		View kevin = row(page(h, 2), 0), lina = row(page(h, 2), 1);
		assertEquals("加关注", ((TextView) kevin.findViewById(R.id.ss_h_attentiontxt)).getText().toString());
		// This first tap uses plain performClick without settling, so the second follow starts
		// while the first is still pending.
		assertTrue(kevin.findViewById(R.id.ss_h_attentionlayout).performClick());
		tap(lina.findViewById(R.id.ss_h_attentionlayout));
		assertEquals("关注成功！", toast());
		assertEquals("取消关注", ((TextView) kevin.findViewById(R.id.ss_h_attentiontxt)).getText().toString());
		assertTrue(kevin.findViewById(R.id.ss_h_attentionlayout).isEnabled());
		assertTrue(lina.findViewById(R.id.ss_h_attentionlayout).isEnabled());
		// User 4 already followed 1 and 2. The TreeSet sorts the ids so the check does not depend
		// on stored order; adding 5 and 3 gives [1, 2, 3, 5].
		assertEquals("[1, 2, 3, 5]", new TreeSet<>(server.user("4").getJSONArray("follows").toJavaList(String.class)).toString());

		// Tapping the row itself, not its follow button, opens the stylist's own page.
		tap(kevin);
		assertEquals("5", next(h, ss_personalhomepage.class).getIntent().getStringExtra("cuid"));
		View work = row(page(h, 1), 0).findViewById(R.id.ss_h_imggv);
		// The first picture in the work grid of the top-rated stylist is expected to open
		// PictureShow with a full URL built on the server base.
		tap(((ViewGroup) work).getChildAt(0).findViewById(R.id.ss_h_img));
		assertEquals(server.base() + "img/work_2a.png", next(h, PictureShow.class).getIntent().getStringExtra("imgUrl"));

		// the wheel offers only the districts that have stores; 海珠区 lists its stylist only
		ss_addressselect_wheel w = picker(h, R.id.btnRight, ss_addressselect_wheel.class);
		// items() leaves each wheel on item 0, so the province stays on the first one while a
		// district is chosen.
		assertEquals(1, items(w.findViewById(R.id.id_province)));
		WheelView districts = w.findViewById(R.id.id_district);
		assertEquals(3, items(districts));
		districts.setCurrentItem(1);
		tap(w.findViewById(R.id.imgOK));
		assertEquals("440105", shadowOf(w).getResultIntent().getStringExtra("district_id"));
		back(h, w);
		// After the pick, every page shows only 李娜, so all three pages are filtered by the
		// district and not just the visible one.
		assertEquals("李娜 李娜 李娜", names(page(h, 0)) + " " + names(page(h, 1)) + " " + names(page(h, 2)));
		assertShows(h, "海珠区");
	}

	@Test
	public void stylistPageProfileWorksPraiseFollowChat() throws Exception {
		MainActivity main = startApp();
		signIn("13800000004", "654321");
		ss_hairdresser h = stylists(main);
		// Page 1 is sorted by rating, so its first row is 李娜, whom the server checks below treat
		// as user 3.
		tap(row(page(h, 1), 0));
		ss_personalhomepage p = next(h, ss_personalhomepage.class);
		assertShows(p, "Lina - 艺术总监", "从业10年，国际色彩认证讲师", "色彩总监，擅长雾感染色", "丝悦美发 江南西店", "海珠区江南西路38号", "关  注");
		TextView praises = p.findViewById(R.id.ss_ph_praise_count);
		assertEquals("1", praises.getText().toString());

		// praise counts once per user
		click(p, R.id.ss_ph_myfriend);
		assertEquals("2", praises.getText().toString());
		// A second praise from the same user is refused with a toast, and the count stays at 2.
		click(p, R.id.ss_ph_myfriend);
		assertEquals("您已经赞过了", toast());
		assertEquals("[\"1\",\"4\"]", server.user("3").getString("praises"));
		tap(row(page(h, 1), 0));
		// A freshly opened page of the same stylist also shows 2.
		assertEquals("2", ((TextView) next(h, ss_personalhomepage.class).findViewById(R.id.ss_ph_praise_count)).getText().toString());

		// The follow button toggles, and each state is checked both on screen and in user 4's
		// follows on the server.
		click(p, R.id.ss_ph_attention);
		assertEquals("关注成功!", toast());
		assertShows(p, "取消关注");
		assertTrue(server.user("4").getJSONArray("follows").contains("3"));
		click(p, R.id.ss_ph_attention);
		assertEquals("已取消关注!", toast());
		assertShows(p, "关  注");
		assertFalse(server.user("4").getJSONArray("follows").contains("3"));

		click(p, R.id.ss_ph_myzuopin);
		assertShows(next(p, ss_works.class), "雾感奶茶色，显白又温柔");
		click(p, R.id.ss_ph_sendmsg);
		// The chat screen receives the stylist's id as its peer.
		assertEquals("3", next(p, ChatStandInActivity.class).getIntent().getStringExtra(ChatStandInActivity.EXTRA_PEER));
	}

	@Test
	public void nearbyStoresOfTheFixCityByDistrictAndCollected() throws Exception {
		// a fix in 深圳: its districts have no stores, only the collected ones are offered
		System.setProperty("stub.location.city", "深圳市");
		System.setProperty("stub.location.lng", "114.0579");
		System.setProperty("stub.location.lat", "22.5431");
		MainActivity main = startApp();
		signIn("13800000001", "123456");
		ss_nearbystores n = nearby(main);
		assertShows(n, "深圳市");
		// None of the located city's districts has stores, so the column offers only 全部门店 and the
		// list shows the user's collected store.
		assertEquals("全部门店", column(n));
		assertEquals("丝悦美发 天河旗舰店", names(list(n, R.id.ss_nearbystores_listview)));

		// 广州市 from the wheel, which offers the cities that have stores
		ss_addressselect_pc_wheel w = picker(n, R.id.btnRight, ss_addressselect_pc_wheel.class);
		// Only one city has stores, so pressing OK without turning the wheel picks 广州市.
		assertEquals(1, items(w.findViewById(R.id.id_city)));
		tap(w.findViewById(R.id.imgOK));
		back(n, w);
		assertShows(n, "广州市");
		assertEquals("全部门店 越秀区 海珠区 天河区", column(n));
		district(n, "海珠区");
		assertEquals("丝悦美发 江南西店", names(list(n, R.id.ss_nearbystores_listview)));
		// The distance is measured from the Shenzhen location.
		assertShows(n, "101.39千米", "海珠区江南西路38号", "020-84410002");

		// the city again after a district lists its collected stores from their first page
		w = picker(n, R.id.btnRight, ss_addressselect_pc_wheel.class);
		tap(w.findViewById(R.id.imgOK));
		back(n, w);
		assertEquals("丝悦美发 天河旗舰店", names(list(n, R.id.ss_nearbystores_listview)));
	}

	@Test
	public void storePageStylistsPhoneEvaluationsCollectAndStylistPick() throws Exception {
		MainActivity main = startApp();
		signIn("13800000004", "654321");
		ss_nearbystores n = nearby(main);
		district(n, "天河区");
		ListView stores = list(n, R.id.ss_nearbystores_listview);
		// performItemClick with the first row view and position 0 mimics a user tapping the first
		// store.
		stores.performItemClick(row(stores, 0), 0, 0);
		ss_shopping_shop s = next(n, ss_shopping_shop.class);
		assertShows(s, "门店详情", "天河区天河路208号", "50%", "很满意: 1人", "不满意: 0人", "王东", "取消关注");
		assertEquals("2", ((TextView) s.findViewById(R.id.ss_s_s_evl_count)).getText().toString());
		click(s, R.id.ss_s_s_phone);
		Intent dial = shadowOf(s).getNextStartedActivity();
		// The phone button starts the dialler with the store's number rather than placing a call.
		assertEquals(Intent.ACTION_DIAL + " tel:020-38880001", dial.getAction() + " " + dial.getData());
		click(s, R.id.ss_s_s_evaluation);
		assertShows(next(s, ss_project_evaluation.class), "服务周到，环境不错", "卷度比预想的大一点");

		click(s, R.id.btnRight);
		assertEquals("收藏成功!", toast());
		// The server keeps the collected store ids as a JSON string under key 3 of the collect
		// object.
		assertEquals("[\"1\"]", server.user("4").getJSONObject("collect").getString("3"));
		s.onBackPressed();
		// Leaving the store page sets result code 2; afterwards 全部门店 lists the newly collected
		// store.
		assertEquals(2, shadowOf(s).getResultCode());
		district(n, "全部门店");
		assertEquals("丝悦美发 天河旗舰店", names(stores));

		// from an order awaiting its stylist: the rows pick instead of follow
		JSONObject order = server.find("orders", "oid", "9");
		// The order is edited directly on the server: status 2 with an empty hair_id puts it in
		// the state where the details screen offers a stylist pick.
		order.put("status", "2");
		order.put("hair_id", "");
		ss_project_orderdetails d = open(ss_project_orderdetails.class,
				new Intent(RuntimeEnvironment.getApplication(), ss_project_orderdetails.class).putExtra("oid", "9"));
		ss_shopping_shop pick = picker(d, R.id.ss_p_r_selecthair, ss_shopping_shop.class);
		assertShows(pick, "陈峰");
		// In pick mode the selecthair view is shown, and the follow button sets the order's
		// stylist instead of following.
		assertEquals(View.VISIBLE, pick.findViewById(R.id.ss_h_selecthair).getVisibility());
		click(pick, R.id.ss_h_attentionlayout);
		assertEquals("设置发型师成功!", toast());
		assertEquals(3, shadowOf(pick).getResultCode());
		// The chosen stylist comes back as JSON in the data extra.
		assertEquals("5", JSON.parseObject(shadowOf(pick).getResultIntent().getStringExtra("data")).getString("uid"));
		back(d, pick);
		assertShows(d, "陈峰");
		assertEquals("5", order.getString("hair_id"));
		// Reopening the details with the same intent shows the stylist again, now read from the
		// updated order.
		assertShows(open(ss_project_orderdetails.class, d.getIntent()), "陈峰");
	}

	@Test
	public void certificationChecksEachFieldThenSendsCardAndPhotos() throws Exception {
		MainActivity main = startApp();
		signIn("13800000004", "654321");
		Activity f = tab(main, 2);
		click(f, R.id.ss_find_hairauth);
		ss_hairauth a = next(f, ss_hairauth.class);

		ss_card_select_wheel card = picker(a, R.id.ss_hairauth_selectcard, ss_card_select_wheel.class);
		((WheelView) card.findViewById(R.id.ss_sex_wheelview)).setCurrentItem(1);
		tap(card.findViewById(R.id.imgOK));
		back(a, card);
		assertShows(a, "护照");

		// Each submit stops at the first missing field, in order: name, card number, front photo,
		// back photo, store.
		submit(a, "请填写真实姓名!");
		type(a, R.id.ss_hairauth_real_name, "赵杰");
		submit(a, "请填写证件号码!");
		type(a, R.id.ss_hairauth_card_no, "E12345678");
		submit(a, "请上传身份证正面!");
		photo(a, R.id.ss_hairauth_cardpositive, "front");
		submit(a, "请上传身份证反面!");
		photo(a, R.id.ss_hairauth_cardnegative, "back");
		submit(a, "请选择门店!");
		// Nothing reaches the server until every field is present.
		assertEquals(0, server.table("hair_cards").size());

		// the store from 附近门店 in pick mode
		ss_nearbystores st = picker(a, R.id.ss_hairauth_selectstore, ss_nearbystores.class);
		district(st, "越秀区");
		ListView lv = list(st, R.id.ss_nearbystores_listview);
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent r = shadowOf(st).getResultIntent();
		// In pick mode the store list returns result code 2 with the store's id, name and
		// district.
		assertEquals("2 3 丝悦美发 北京路店 440104", shadowOf(st).getResultCode() + " " + r.getStringExtra("store_id") + " "
				+ r.getStringExtra("store_name") + " " + r.getStringExtra("district_id"));
		back(a, st);
		assertShows(a, "丝悦美发 北京路店");
		submit(a, "提交成功!");
		assertEquals(1, server.table("hair_cards").size());
		JSONObject c = server.find("hair_cards", "uid", "4");
		// The new card is stored with status 0 and the store id from the pick.
		assertEquals("护照 E12345678 赵杰 3 0", String.join(" ", c.getString("card_type"), c.getString("card_no"),
				c.getString("real_name"), c.getString("store_id"), c.getString("status")));
		assertTrue(c.getString("card_img1").startsWith(server.base()));
		assertTrue(c.getString("card_img2").startsWith(server.base()));
		// Both photos are uploaded under the server base and get distinct URLs.
		assertNotEquals(c.getString("card_img1"), c.getString("card_img2"));
	}

	static void submit(ss_hairauth a, String toast) throws InterruptedException {
		click(a, R.id.ss_hariauth_submit);
		assertEquals(toast, toast());
	}

	/** A small real picture in the app's storage, handed back from the picker as it returns it. */
	static void photo(Activity a, int id, String name) throws Exception {
		// The picker activity is not driven. The test sets its result itself, with the path list
		// under KEY_RESULT, and finishes it; back then hands that result to the caller.
		PhotoPickerActivity p = picker(a, id, PhotoPickerActivity.class);
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
		// A real 60 by 40 PNG file is written, not an empty one.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
		ArrayList<String> paths = new ArrayList<>();
		paths.add(f.getAbsolutePath());
		p.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_RESULT, paths));
		p.finish();
		back(a, p);
	}

	@Test
	public void nearestStoreFirstAndSignedOutUsers() throws Exception {
		// a second store in 天河区, nearer to the fix than the first
		JSONObject st = ShopServer.copy(server.find("stores", "store_id", "1"));
		st.put("store_id", "4");
		st.put("store_name", "丝悦美发 体育西店");
		st.put("lng", "113.3000");
		// The store is added before startApp, so the first list request already sees it.
		server.table("stores").add(st);
		MainActivity main = startApp();
		ss_nearbystores n = nearby(main);
		district(n, "天河区");
		// The list is ordered nearest first, so the copy comes before the original.
		assertEquals("丝悦美发 体育西店 丝悦美发 天河旗舰店", names(list(n, R.id.ss_nearbystores_listview)));

		// signed out: following a stylist asks for a sign-in first
		ss_hairdresser h = stylists(main);
		// This test never signs in, so the follow tap is expected to open the sign-in screen.
		tap(row(page(h, 0), 0).findViewById(R.id.ss_h_attentionlayout));
		next(h, ss_Signin.class);
		// The follows recorded for user 2 stay unchanged.
		assertEquals("[\"3\"]", server.user("2").getString("follows"));
	}
}
