/*
 * Robolectric tests that drive the shop screens through their real activities and check both what
 * is shown and what the server object holds afterwards. The helpers at the top chain into one
 * path: shopTab opens the shop tab, banner and dryer follow a banner to a goods detail, and next
 * picks up the screen each click starts. The reading helpers take visible texts from views (shown,
 * text, titles) and cart rows from the server's user data (cart, line, lines). Tests that change
 * seed data, such as adding goods, do so before shopTab so the screens are built from the changed
 * data.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.adbanner.ViewFlow;
import com.quasavan.shop.ss_bean.Ss_ItemsData;
import com.quasavan.shop.ss_views.ss_Shopping;
import com.quasavan.shop.ss_views.ss_Signin;
import com.quasavan.shop.ss_views.ss_myorder;
import com.quasavan.shop.ss_views.ss_picturesshow;
import com.quasavan.shop.ss_views.ss_shopping_classification;
import com.quasavan.shop.ss_views.ss_shopping_detail;
import com.quasavan.shop.ss_views.ss_shopping_detail_collocation;
import com.quasavan.shop.ss_views.ss_shopping_list;
import com.quasavan.shop.ss_views.ss_shopping_shoppingcart;
import com.quasavan.shop.ss_views.ss_shopping_submitorders;
import com.quasavan.shop.ss_views.ss_submytab;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.views.common.AcWebView;
import com.quasavan.shopserver.ShopServer;
import com.pribebex.quasavan.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab, categories, goods lists, goods details and the cart, with the stand-in's seed. */
public class ShopTest extends AppCase {
	/** The shop tab as the user reaches it: the tab host, then 商城. */
	static ss_Shopping shopTab() throws Exception {
		// The casts expect the main activity's current child to be an ActivityGroup whose own
		// current child is the shop screen. If the tab layout changes, a ClassCastException shows
		// up here first.
		MainActivity main = startApp();
		main.MakeShopping();
		settle();
		return (ss_Shopping) current((ActivityGroup) current(main));
	}

	/** Opens what the banner at that position of the shop tab links to. */
	static void banner(ss_Shopping shop, int index) throws Exception {
		ViewFlow flow = (ViewFlow) shop.findViewById(R.id.ss_shopping_viewflow);
		// index is added to a fixed offset, so banners 0 and 1 select neighbouring positions of
		// the flow.
		flow.setSelection(2000 + index);
		// performClick returns true only when a click listener is attached, so a banner with no
		// link fails here rather than silently doing nothing.
		assertTrue(flow.getSelectedView().performClick());
	}

	/** The goods detail of the shop tab's first banner (负离子吹风机, item 208). */
	static ss_shopping_detail dryer(ss_Shopping shop) throws Exception {
		// Depends on the seeded first banner linking to item 208, which
		// shopTabShowsBannersGoodsAndOffers checks.
		banner(shop, 0);
		return next(shop, ss_shopping_detail.class);
	}

	/**
	 * Collects the text of every visible TextView, depth first, one line each. A view that is not
	 * VISIBLE hides its whole subtree: a visible title "A" next to a GONE group holding "B" gives
	 * "A\n".
	 */
	static String shown(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/**
	 * Throws if the id is missing or is not a TextView, so a layout change fails loudly.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the cart the app stored on the server, not the screen, so assertions see what was
	 * actually sent.
	 */
	static JSONArray cart(String uid) {
		return server.user(uid).getJSONArray("cart");
	}

	/**
	 * One cart line as item/rel/price/num/ischeck. For example, "208/5/309.00/2/1" is item 208 in
	 * collocation 5 at 309.00, two of them, ticked.
	 */
	static String line(JSONObject l) {
		return l.getString("item_id") + "/" + l.getString("rel_id") + "/" + l.getString("rel_price") + "/"
				+ l.getString("num") + "/" + l.getString("ischeck");
	}

	/** The cart row views of the cart screen, in order. */
	static View row(ss_shopping_shoppingcart c, int i) {
		ListView lv = ((PullToRefreshListView) c.findViewById(R.id.ss_shopping_cartlist)).getRefreshableView();
		// A ListView holds children only for laid-out rows, so adapter position i is shifted by
		// the first visible position. The result is null when row i is not on screen.
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	static void tap(View v) throws Exception {
		// Fails when the view has no click listener. settle then runs the click's follow-up work
		// before the caller looks.
		assertTrue(v.performClick());
		settle();
	}

	static void drag(View v, float fromY, float toY) throws Exception {
		// Sends down, two moves and up at x 100, 50 ms apart. With fromY 400 and toY 100 the y
		// values are 400, 250, 100 and 100, an upward drag that pulls the list past its end.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_MOVE, 2 },
				{ MotionEvent.ACTION_UP, 2 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1] * 50, e[0], 100, fromY + (toY - fromY) * e[1] / 2, 0));
		settle();
	}

	@Test
	public void shopTabShowsBannersGoodsAndOffers() throws Exception {
		ss_Shopping shop = shopTab();
		// best value tiles, then the recommended goods
		assertEquals("负离子吹风机", text(shop, R.id.ss_shop_item_title1));
		assertEquals("控油清爽洗发水", text(shop, R.id.ss_shop_item_title4));
		View list = shop.findViewById(R.id.ss_shop_itemlist);
		assertTrue(shown(list).startsWith("氨基酸修护洗发水\n温和氨基酸配方，400ml\n￥79.0\n"));
		// the three buttons: hot sellers by sales, special offers
		click(shop, R.id.ss_shop_sell);
		// Hot sellers are ordered by sales, so the shampoo comes before the wax and the dryer.
		assertTrue(shown(list), shown(list).matches("(?s)控油清爽洗发水.*哑光塑型发蜡.*负离子吹风机.*"));
		click(shop, R.id.ss_shop_special);
		assertTrue(shown(list).contains("深层滋养发膜"));
		assertFalse(shown(list).contains("负离子吹风机"));
		// The first row of the special offers list opens item 204.
		tap(((ViewGroup) list).getChildAt(0));
		assertEquals("204", next(shop, ss_shopping_detail.class).getIntent().getStringExtra("item_id"));
		// banners: an item id opens its detail, a web address the web page
		assertEquals("208", dryer(shop).getIntent().getStringExtra("item_id"));
		banner(shop, 1);
		assertEquals(server.base() + "page/summer", next(shop, AcWebView.class).getIntent().getStringExtra("url"));
		// 我的订单 and 我的 ask for a sign-in first
		click(shop, R.id.ss_shopping_myorder);
		next(shop, ss_Signin.class);
		click(shop, R.id.ss_shopping_personcenter);
		next(shop, ss_Signin.class);
		signIn("13800000001", "123456");
		click(shop, R.id.ss_shopping_myorder);
		assertEquals("1", next(shop, ss_myorder.class).getIntent().getStringExtra("myorder"));
		click(shop, R.id.ss_shopping_personcenter);
		// The personal centre is not a new screen. It switches the main activity's current child
		// to ss_submytab.
		assertEquals(ss_submytab.class, current(MainActivity.instance).getClass());
	}

	@Test
	public void categoriesShowSubCategoriesAndGoods() throws Exception {
		ss_Shopping shop = shopTab();
		click(shop, R.id.ss_shopping_allclass);
		ss_shopping_classification cls = next(shop, ss_shopping_classification.class);
		ViewGroup tools = (ViewGroup) cls.findViewById(R.id.ss_shopping_class_tools);
		// Three top categories. The first one is selected on opening, so its sub-categories and
		// goods show at once.
		assertEquals("美发护理\n造型产品\n美发工具\n", shown(tools));
		assertShows(cls, "洗发水", "护发素", "发膜精油", "控油清爽洗发水", "氨基酸修护洗发水");
		// Selecting the second category replaces the content, so the first category's goods must
		// disappear.
		tap(tools.getChildAt(1));
		View content = cls.findViewById(R.id.ss_shopping_content);
		assertTrue(shown(content), shown(content).matches("(?s)发蜡发泥\n定型喷雾\n哑光塑型发蜡\n.*强力定型喷雾\n.*"));
		assertFalse(shown(content).contains("控油清爽洗发水"));
		// a goods row opens its detail, a sub-category its goods list
		tap(((PullToRefreshListView) ((ViewGroup) content).getChildAt(0)).getRefreshableView().getChildAt(1));
		assertEquals("205", next(cls, ss_shopping_detail.class).getIntent().getStringExtra("item_id"));
		tap(content.findViewById(R.id.ss_s_c_g_cate_img));
		// The goods list receives its category as JSON in the "cate" extra.
		assertTrue(next(cls, ss_shopping_list.class).getIntent().getStringExtra("cate").contains("\"cate_id\":\"24\""));
	}

	@Test
	public void goodsListSortsAsEachTabAsksAndLoadsMorePages() throws Exception {
		// 洗发水 gets eleven more goods, their sales rising with their prices
		for (int i = 0; i < 11; i++) {
			// Copies of item 202 get ids 300 to 310, prices 10 to 20 and sales 100 to 200, so the
			// sales order and the price order run in opposite directions.
			JSONObject g = ShopServer.copy(server.item("202"));
			g.put("item_id", String.valueOf(300 + i));
			g.put("item_title", "试用装" + i);
			g.put("item_price", String.valueOf(10 + i));
			g.put("order_count", String.valueOf(100 + 10 * i));
			server.table("items").add(g);
		}
		ss_Shopping shop = shopTab();
		click(shop, R.id.ss_shopping_allclass);
		ss_shopping_classification cls = next(shop, ss_shopping_classification.class);
		tap(cls.findViewById(R.id.ss_s_c_g_cate_img));
		ss_shopping_list list = next(cls, ss_shopping_list.class);
		assertShows(list, "洗发水", "SHAMPOO", "销量优先", "价格优先", "评价优先");
		ViewPager pager = (ViewPager) list.findViewById(R.id.ss_s_l_pager);
		PullToRefreshListView sales = (PullToRefreshListView) pager.getChildAt(0), price = (PullToRefreshListView) pager.getChildAt(1);
		assertTrue(shown(sales), shown(sales).matches("(?s)控油清爽洗发水\n清爽控油，500ml\n￥59.0\n￥89.0\n.*氨基酸修护洗发水.*"));
		// Descending sales: the two seeded shampoos, then 试用装10 with 200 sales down through the
		// copies.
		assertTrue(titles(sales).startsWith("控油清爽洗发水,氨基酸修护洗发水,试用装10,试用装9,"));
		// Ascending price starts with 试用装0 at 10.
		assertTrue(titles(price), titles(price).startsWith("试用装0,试用装1,"));
		// scrolled to its end, the sales tab pulls up the next page of its own order
		sales.getRefreshableView().setSelection(9);
		settle();
		drag(sales, 400, 100);
		assertTrue(titles(sales), titles(sales).endsWith(",试用装4,试用装3,试用装2,试用装1,试用装0"));
		// the category's banner opens its page, a row the goods' detail
		click(list, R.id.ss_s_l_headimg);
		assertEquals(server.base() + "page/summer", next(list, AcWebView.class).getIntent().getStringExtra("url"));
		tap(price.getRefreshableView().getChildAt(0));
		assertEquals("300", next(list, ss_shopping_detail.class).getIntent().getStringExtra("item_id"));
	}

	@SuppressWarnings("unchecked")
	static String titles(PullToRefreshListView l) {
		String s = "";
		for (int i = 0; i < l.getRefreshableView().getCount(); i++)
			s += (i == 0 ? "" : ",") + ((List<Ss_ItemsData>) l.getRefreshableView().getItemAtPosition(i)).get(0).getItem_Title();
		return s;
	}

	@Test
	public void goodsDetailCollectsCollocatesAndAddsToCart() throws Exception {
		ss_Shopping shop = shopTab();
		signIn("13800000004", "654321");
		ss_shopping_detail d = dryer(shop);
		assertShows(d, "负离子吹风机", "¥ 299.00", "¥ 399.00", "风力大，很快就吹干了", "查看全部评价(1)", "收藏");
		// the description shows once, in the web view under its header
		assertEquals("商品详情", text(d, R.id.ss_project_detailbtn));
		assertFalse(texts(d).contains("<p>"));
		assertTrue(shadowOf((WebView) d.findViewById(R.id.ss_shopping_webview)).getLastLoadDataWithBaseURL().data.startsWith("<p>大风量负离子护发"));
		// The collocation total for one set is 309.00, with a 19.00 saving.
		assertEquals("￥309.00", text(d, R.id.ss_project_collocation_total));
		assertEquals("￥19.00", text(d, R.id.ss_project_collocation_dis_amount));
		// User 4 starts with an empty cart, so the count badge is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.ss_cartcount_count).getVisibility());
		// an evaluation's picture opens the pictures screen
		tap(((ViewGroup) d.findViewById(R.id.ss_project_evalnitems_img)).getChildAt(0).findViewById(R.id.ss_h_img));
		assertEquals("[" + server.img("eval_5a.png") + "]",
				String.valueOf(next(d, ss_picturesshow.class).getIntent().getStringArrayListExtra("images")));
		// collect (type 2)
		click(d, R.id.ss_project_collectlayout);
		assertEquals("已收藏", text(d, R.id.ss_project_collecttxt));
		// Collections are stored per type; goods go under key "2".
		assertTrue(server.user("4").getJSONObject("collect").getJSONArray("2").contains("208"));
		// the collocation screen: two of the set, handed back on closing
		click(d, R.id.ss_project_showdetail);
		ss_shopping_detail_collocation col = next(d, ss_shopping_detail_collocation.class);
		assertShows(col, "套餐价格:309.00元", "负离子吹风机", "防静电按摩梳");
		tap(col.findViewById(R.id.ss_p_d_c_buycount).findViewById(R.id.ss_imgadd));
		// Two sets: 2 × 309.00 = 618.00.
		assertEquals("￥618.00", text(col, R.id.ss_p_d_c_total));
		col.finish();
		// Robolectric does not hand results back by itself, so the collocation screen's result is
		// delivered to the detail by hand.
		shadowOf(d).receiveResult(col.getIntent(), shadowOf(col).getResultCode(), shadowOf(col).getResultIntent());
		assertEquals("￥618.00", text(d, R.id.ss_project_collocation_total));
		// add to cart: the stand-in's cart and the count
		click(d, R.id.ss_shopping_detail_addcart);
		assertEquals("1", text(d, R.id.ss_cartcount_count));
		// The cart line carries the collocation id, its price and the count chosen on the
		// collocation screen.
		assertEquals("[208/5/309.00/2/1]", lines("4"));
		// buy now: the goods order screen with this goods
		click(d, R.id.ss_p_d_paybuy);
		// Buy now still opens the order screen, but user 4's order awaiting evaluation shows a
		// toast first.
		assertEquals("有1条需要待评价的订单!", toast());
		Intent buy = shadowOf(d).getNextStartedActivity();
		assertEquals(ss_shopping_submitorders.class.getName(), buy.getComponent().getClassName());
		assertEquals("IsNoCart", buy.getStringExtra("IsCart"));
		assertTrue(buy.getStringExtra("detaildata").contains("\"buyCount\":2"));
	}

	/**
	 * Joins the user's cart lines with ", " inside brackets. An empty cart gives "[]".
	 */
	static String lines(String uid) {
		String s = "";
		for (Object o : cart(uid))
			s += (s.isEmpty() ? "" : ", ") + line((JSONObject) o);
		return "[" + s + "]";
	}

	@Test
	public void cartChangesTicksClearsAndGoesToTheOrder() throws Exception {
		ss_Shopping shop = shopTab();
		signIn("13800000001", "123456");
		ss_shopping_detail d = dryer(shop);
		assertEquals("2", text(d, R.id.ss_cartcount_count));
		tap(d.findViewById(R.id.ss_cartcount_img));
		ss_shopping_shoppingcart c = next(d, ss_shopping_shoppingcart.class);
		assertShows(c, "控油清爽洗发水", "负离子吹风机", "套餐价: ￥309.00");
		// User 1's seed cart: two of 201 at 59.00 plus one set at 309.00 gives 118 + 309 = 427.
		assertEquals("￥427.00", text(c, R.id.ss_shopping_total));
		assertEquals("结算(2)", text(c, R.id.ss_shopping_count));
		tap(row(c, 1).findViewById(R.id.ss_shopping_cartselect));
		tap(row(c, 0).findViewById(R.id.ss_imgadd));
		assertEquals("￥177.00", text(c, R.id.ss_shopping_total));
		assertEquals("结算(1)", text(c, R.id.ss_shopping_count));
		// on to the order screen with the ticked line
		click(c, R.id.ss_shopping_count);
		ss_shopping_submitorders order = next(c, ss_shopping_submitorders.class);
		assertShows(order, "控油清爽洗发水");
		assertFalse(texts(order).contains("负离子吹风机"));
		// leaving the cart sends it whole
		click(c, R.id.topbar_back);
		// Going back sends every line, the unticked one included with ischeck 0.
		assertEquals("[201/0/59.00/3/1, 208/5/309.00/1/0]", lines("1"));
		// Cancelling the cart screen still makes the detail refresh its count badge.
		shadowOf(d).receiveResult(c.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("2", text(d, R.id.ss_cartcount_count));
		// clear it: every line deleted
		tap(d.findViewById(R.id.ss_cartcount_img));
		c = next(d, ss_shopping_shoppingcart.class);
		for (int i = 0; i < 2; i++) {
			// Deleting always takes row 0, because the remaining rows move up after each confirmed
			// delete.
			tap(row(c, 0).findViewById(R.id.ss_shopping_item_del));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.ss_confirm_ok));
		}
		assertEquals("￥0.00", text(c, R.id.ss_shopping_total));
		click(c, R.id.topbar_back);
		assertEquals(0, cart("1").size());
		shadowOf(d).receiveResult(c.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, d.findViewById(R.id.ss_cartcount_count).getVisibility());
	}

	@Test
	public void cartRulesSignInCollocationsCountsAndTotal() throws Exception {
		ss_Shopping shop = shopTab();
		// adding while signed out asks for a sign-in first, then adds for the signed-in user
		ss_shopping_detail d = dryer(shop);
		assertEquals(View.GONE, d.findViewById(R.id.ss_cartcount_count).getVisibility());
		click(d, R.id.ss_shopping_detail_addcart);
		next(d, ss_Signin.class);
		signIn("13800000004", "654321");
		// After signing in, the pending add is not repeated; the cart stays empty until the next
		// click.
		shadowOf(d).receiveResult(new Intent(d, ss_Signin.class), ss_Signin.RST_OK, null);
		assertEquals(0, cart("4").size());
		click(d, R.id.ss_shopping_detail_addcart);
		assertEquals("1", text(d, R.id.ss_cartcount_count));
		// goods without collocations: rel_id "0" and their own price
		tap(((ViewGroup) shop.findViewById(R.id.ss_shop_itemlist)).getChildAt(0));
		d = next(shop, ss_shopping_detail.class);
		click(d, R.id.ss_shopping_detail_addcart);
		assertEquals("2", text(d, R.id.ss_cartcount_count));
		assertEquals("[208/5/309.00/1/1, 202/0/79.00/1/1]", lines("4"));
		// in the cart the total follows the ticks (all or one) and the counts
		tap(d.findViewById(R.id.ss_cartcount_img));
		ss_shopping_shoppingcart c = next(d, ss_shopping_shoppingcart.class);
		// Both lines ticked: 309 + 79 = 388.
		assertEquals("￥388.00", text(c, R.id.ss_shopping_total));
		// The select-all button toggles; pressing it again ticks every line.
		click(c, R.id.ss_shopping_allselect);
		assertEquals("￥0.00", text(c, R.id.ss_shopping_total));
		assertEquals("结算(0)", text(c, R.id.ss_shopping_count));
		click(c, R.id.ss_shopping_allselect);
		tap(row(c, 0).findViewById(R.id.ss_imgadd));
		tap(row(c, 1).findViewById(R.id.ss_imgsub));
		// The set rises to two (618.00) and 202 falls to zero. 结算 still counts two ticked lines,
		// even though one has a count of zero.
		assertEquals("￥618.00", text(c, R.id.ss_shopping_total));
		assertEquals("结算(2)", text(c, R.id.ss_shopping_count));
		// The back key sends the cart just as the top bar's back button does.
		c.onBackPressed();
		settle();
		assertEquals("[208/5/309.00/2/1, 202/0/79.00/0/1]", lines("4"));
	}
}
