/*
 * Robolectric tests for user 1's orders: the 我的订单 list by status tab with paging, service and
 * goods order details, check codes, the group pay count, evaluations and refunds, checking both
 * screen contents and the server's orders, evaluations and refunds tables. myOrders() opens the
 * list from the shop tab, tab() selects a status page, and order()/openOrder() find a row by oid
 * through the list adapter. pullUp() triggers loading the next page, pickPhotos() answers the
 * photo picker with files it writes, and shown() turns view visibilities into a compact string.
 * Several tests open screens directly through OrdersTest helpers instead of from the list.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_views.*;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shopserver.ShopServer;
import com.pribebex.quasavan.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My orders, order details, check codes, pay count, evaluations and refunds. */
public class MyOrdersTest extends AppCase {
	/** Signs in user 1 and opens 我的订单 from the shop tab. */
	static ss_myorder myOrders() throws InterruptedException {
		MainActivity main = startApp();
		signIn("13800000001", "123456");
		// Switches MainActivity to the shop tab, whose page is itself an activity group; hence the
		// two-level manager lookup below.
		main.MakeShopping();
		settle();
		Activity shop = ((ActivityGroup) main.getLocalActivityManager().getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		click(shop, R.id.ss_shopping_myorder);
		return next(shop, ss_myorder.class);
	}

	/** Shows tab i of 我的订单 (0 全部 … 4 待评价) and gives its list. */
	static PullToRefreshListView tab(ss_myorder m, int i) throws InterruptedException {
		// ViewPager children need not be in page order. With setCurrentItem(i, false) there is no
		// smooth scroll, so after settle() the shown page is the child whose left edge equals the
		// pager's scrollX.
		ViewPager vp = m.findViewById(R.id.ss_h_pager);
		vp.setCurrentItem(i, false);
		settle();
		for (int c = 0; c < vp.getChildCount(); c++)
			if (vp.getChildAt(c).getLeft() == vp.getScrollX())
				return (PullToRefreshListView) vp.getChildAt(c);
		// Reached only when no child is aligned with the scroll position.
		throw new AssertionError("no page " + i);
	}

	static ListView list(PullToRefreshListView p) {
		return p.getRefreshableView();
	}

	/** The row of an order in a list of orders. */
	static View order(PullToRefreshListView p, String oid) {
		// Matches by oid through the adapter and builds the row with getView(i, null, lv), so it
		// works even for rows not laid out on screen.
		ListView lv = list(p);
		for (int i = 0; i < lv.getCount(); i++)
			if (oid.equals(((Ss_OrderDetailInfo) lv.getAdapter().getItem(i)).getOid()))
				return lv.getAdapter().getView(i, null, lv);
		throw new AssertionError("no order " + oid);
	}

	static void openOrder(PullToRefreshListView p, String oid) throws InterruptedException {
		// Clicks every row with that oid; unlike order(), a missing oid raises nothing here, and
		// the caller's next() check fails instead.
		ListView lv = list(p);
		for (int i = 0; i < lv.getCount(); i++)
			if (oid.equals(((Ss_OrderDetailInfo) lv.getAdapter().getItem(i)).getOid()))
				lv.performItemClick(null, i, i);
		settle();
	}

	/** Drags the list up past its end, as the user does for the next page. */
	static void pullUp(PullToRefreshListView p) throws InterruptedException {
		// The list must be at its last row for the drag to count as a pull-up, not as a scroll.
		list(p).setSelection(list(p).getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		int h = p.getHeight();
		// Down at 3/4 of the height, then move and up at 1/8, drags upward by 5/8 of the height;
		// for h = 800 that is 600 to 100.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h * 3 / 4, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, h / 8, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, h / 8, 0));
		settle();
	}

	/** Hands the photo picker's answer (pictures made on the device) to the screen that started it. */
	static void pickPhotos(Activity a, int count) throws Exception {
		// Consumes the picker's start intent and checks that it really was the photo picker.
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// Pictures are written into the app's cache dir using server picture bytes, so the
			// screen gets real readable files.
			File f = new File(a.getCacheDir(), "photo" + i + ".png");
			Files.write(f.toPath(), server.picture("photo" + i + ".png"));
			paths.add(f.getPath());
		}
		// The paths come back under the "picker_result" extra with RESULT_OK.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
		settle();
	}

	static String shown(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
		return b.toString();
	}

	@Test
	public void myOrdersByStatusMorePagesAndConfirmReceipt() throws Exception {
		// Five copies of order 6 with oids 20–24 bring user 1 to 13 orders: a first page of 10 and
		// a second of 3.
		for (int i = 0; i < 5; i++) { // 13 orders of user 1: two pages
			JSONObject o = ShopServer.copy(server.find("orders", "oid", "6"));
			o.put("oid", String.valueOf(20 + i));
			server.table("orders").add(o);
		}
		ss_myorder m = myOrders();
		assertShows(m, "我的订单", "全部", "待付款", "待发货", "待收货", "待评价");
		PullToRefreshListView all = tab(m, 0);
		assertEquals(10, list(all).getCount());
		pullUp(all);
		assertEquals(13, list(all).getCount());
		// A third pull finds nothing more, shows 已全部加载!, and keeps the count at 13.
		pullUp(all);
		assertEquals("已全部加载!", toast());
		assertEquals(13, list(all).getCount());

		PullToRefreshListView unpaid = tab(m, 1);
		assertEquals(1, list(unpaid).getCount());
		View row = order(unpaid, "1");
		assertEquals(View.VISIBLE, row.findViewById(R.id.ss_myorder_showflow).getVisibility());

		PullToRefreshListView delivered = tab(m, 3);
		assertEquals(1, list(delivered).getCount());
		row = order(delivered, "4");
		assertEquals("确认收货", ((android.widget.TextView) row.findViewById(R.id.ss_myorder_confirm_order)).getText().toString());
		assertEquals("共3件商品", ((android.widget.TextView) row.findViewById(R.id.ss_myorder_num)).getText().toString());
		row.findViewById(R.id.ss_myorder_confirm_order).performClick();
		settle();
		assertEquals("订单确认完成!", toast());
		// Confirming receipt moves order 4 to status "3", the 待评价 state shown in its details.
		assertEquals("3", server.find("orders", "oid", "4").getString("status"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ss_myorder_evl).getVisibility());
		openOrder(delivered, "4");
		ss_shopping_orderdetails g = next(m, ss_shopping_orderdetails.class);
		assertShows(g, "待评价");
		click(g, R.id.ss_s_o_comment);
		assertShows(next(g, ss_project_detail_comment.class), "202405041200001004");
	}

	@Test
	public void orderDetailsShowItemsAmountStoreAndLeadOn() throws Exception {
		ss_myorder m = myOrders();
		openOrder(tab(m, 0), "2");
		ss_project_orderdetails d = next(m, ss_project_orderdetails.class);
		assertShows(d, "202405021030001002", "待验证", "丝悦美发 天河旗舰店", "￥96.00", "男士精剪 x 2");
		click(d, R.id.ss_p_o_refund);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getData());
		ss_shopping_shop shop = OrdersTest.picker(d, R.id.ss_p_r_selecthair, ss_shopping_shop.class);
		click(shop, R.id.ss_h_attentionlayout);
		OrdersTest.back(d, shop);
		assertShows(d, "王东");
		assertEquals("2", server.find("orders", "oid", "2").getString("hair_id"));
		((ViewGroup) d.findViewById(R.id.ss_p_s_itemcontent)).getChildAt(0).performClick();
		assertEquals("104", next(d, ss_project_detail.class).getIntent().getStringExtra("item_id"));

		openOrder(tab(m, 0), "4");
		ss_shopping_orderdetails g = next(m, ss_shopping_orderdetails.class);
		assertShows(g, "202405041200001004", "待收货", "￥129.00", "小雅", "13800000001", "广东省 广州市 天河区 天河北路88号3栋1单元501",
				"哑光塑型发蜡 x 2", "强力定型喷雾 x 1");
		((ViewGroup) g.findViewById(R.id.ss_p_s_itemcontent)).getChildAt(1).performClick();
		assertEquals("206", next(g, ss_shopping_detail.class).getIntent().getStringExtra("item_id"));
	}

	@Test
	public void eachStatusShowsItsControls() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		// service orders: comment, refund, stylist, pay count, check code
		String[][] service = { { "1", "待付款", "00001" }, { "2", "待验证", "01101" }, { "5", "待评价", "10001" }, { "7", "拼单中", "00010" } };
		for (String[] s : service) {
			ss_project_orderdetails d = OrdersTest.open(ss_project_orderdetails.class, "oid", s[0]);
			assertShows(d, s[1]);
			// The oid is the assertion message, so a failure names the order.
			assertEquals(s[0], s[2], shown(d, R.id.ss_p_o_gocomment, R.id.ss_p_o_refund, R.id.ss_p_r_selecthair, R.id.ss_p_o_paycount,
					R.id.ss_r_o_laycheck_code));
		}
		// goods orders: comment, refund, pay count, check code
		String[][] goods = { { "3", "待发货", "0101" }, { "4", "待收货", "0101" }, { "6", "已评价", "0001" }, { "8", "退款中", "0001" } };
		for (String[] s : goods) {
			ss_shopping_orderdetails d = OrdersTest.open(ss_shopping_orderdetails.class, "oid", s[0]);
			assertShows(d, s[1]);
			assertEquals(s[0], s[2], shown(d, R.id.ss_s_o_comment, R.id.ss_s_o_refund, R.id.ss_p_o_paycount, R.id.ss_o_o_check_code));
		}
	}

	@Test
	public void checkCodesOfPaidServiceOrders() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_project_orderdetails d = OrdersTest.open(ss_project_orderdetails.class, "oid", "2");
		click(d, R.id.ss_p_paycode);
		ss_checkcode c = next(d, ss_checkcode.class);
		assertShows(c, "验证码", "男士精剪", "3827 1049 56", "5510 2938 47", "未消费");
		assertShows(OrdersTest.open(ss_checkcode.class, "oid", "5"), "时尚染发", "7731 9026 48", "已消费");
	}

	@Test
	public void payCountOfGroupOrderListsPayersAndOpensTheirPage() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_project_orderdetails d = OrdersTest.open(ss_project_orderdetails.class, "oid", "7");
		click(d, R.id.ss_p_o_paycount);
		ss_paycount p = next(d, ss_paycount.class);
		assertShows(p, "拼单详情", "阿杰", "¥56.00", "时间:2024-05-07 18:00:00");
		// The first payer row leads to that payer's ss_My page, carried as cuid "4".
		OrdersTest.row(p, R.id.ss_paycount_list, 0);
		assertEquals("4", next(p, ss_My.class).getIntent().getStringExtra("cuid"));
	}

	@Test
	public void evaluateServiceOrderWithPhotos() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_project_orderdetails d = OrdersTest.open(ss_project_orderdetails.class, "oid", "5");
		click(d, R.id.ss_p_o_gocomment);
		ss_project_detail_comment c = next(d, ss_project_detail_comment.class);
		assertShows(c, "202405051400001005", "2024-05-05 14:00:00");
		GridView photos = c.findViewById(R.id.ss_project_detail_commentgv);
		// Position 0 of the photo grid opens the picker; two picked photos raise the grid's count
		// to 3.
		photos.performItemClick(null, 0, 0);
		pickPhotos(c, 2);
		assertEquals(3, photos.getAdapter().getCount());
		((RatingBar) c.findViewById(R.id.ss_detail_evl_score)).setRating(4);
		type(c, R.id.ss_project_detail_comment, "颜色很正，下次还来");
		click(c, R.id.ss_project_detial_submitcomment);
		assertEquals("发表成功!", toast());
		assertTrue(c.isFinishing());
		JSONArray evls = server.table("evaluations");
		JSONObject e = evls.getJSONObject(evls.size() - 1);
		// The score is stored as "4.0" from the rating bar, and both picked photos are uploaded.
		assertEquals("5 4.0 颜色很正，下次还来 2", e.getString("oid") + " " + e.getString("score") + " " + e.getString("info") + " "
				+ e.getJSONArray("imgs").size());
		assertTrue(e.getJSONArray("imgs").getString(0).startsWith(server.base() + "img/"));
		// A successful evaluation moves order 5 to status "4".
		assertEquals("4", server.find("orders", "oid", "5").getString("status"));

		// The new evaluation also appears on the evaluation list of item 107.
		ss_project_detail item = OrdersTest.open(ss_project_detail.class, "item_id", "107");
		click(item, R.id.ss_project_detail_evaluationbtn);
		assertShows(next(item, ss_project_evaluation.class), "颜色很正，下次还来", "小雅");
	}

	@Test
	public void evaluationNeedsTextAndScore() throws Exception {
		ss_myorder m = myOrders();
		View row = order(tab(m, 4), "5");
		row.findViewById(R.id.ss_myorder_evl).performClick();
		settle();
		ss_project_detail_comment c = next(m, ss_project_detail_comment.class);
		assertShows(c, "202405051400001005");
		// Submitting with empty text is refused first; a zero rating is then refused separately.
		click(c, R.id.ss_project_detial_submitcomment);
		assertEquals("请填写发表评论!", toast());
		type(c, R.id.ss_project_detail_comment, "还不错");
		((RatingBar) c.findViewById(R.id.ss_detail_evl_score)).setRating(0);
		click(c, R.id.ss_project_detial_submitcomment);
		assertEquals("请为本次消费评分", toast());
		assertFalse(c.isFinishing());
		// Neither refused submit changed the server: status stays "3" and the evaluations table
		// keeps its 5 rows.
		assertEquals("3", server.find("orders", "oid", "5").getString("status"));
		assertEquals(5, server.table("evaluations").size());
	}

	@Test
	public void refundNeedsTypeAndReasonThenShowsItsDetails() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_refund r = OrdersTest.open(ss_refund.class, "oid", "3");
		click(r, R.id.ss_refund_submit);
		assertEquals("请选择退款类型!", toast());
		ViewGroup types = r.findViewById(R.id.ss_refund_tktypecontent);
		// Two refund types are offered; child 0 is 仅退款.
		assertEquals(2, types.getChildCount());
		types.getChildAt(0).performClick();
		click(r, R.id.ss_refund_submit);
		assertEquals("请选择退款原因!", toast());
		// Refused submits leave order 3 at status "1".
		assertEquals("1", server.find("orders", "oid", "3").getString("status"));

		click(r, R.id.ss_refund_tk_reasonbtn);
		// The reasons appear in the latest popup window, whose content view is the list; position
		// 1 is 商品质量问题.
		ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		reasons.performItemClick(null, 1, 1);
		settle();
		assertShows(r, "仅退款", "商品质量问题");
		type(r, R.id.ss_refund_tk_desc, "瓶子有裂痕");
		click(r, R.id.ss_refund_selectimg);
		pickPhotos(r, 2);
		// the first picture taken out again is not sent
		GridView grid = r.findViewById(R.id.ss_refund_updateimgs);
		// A long click on position 0 removes the first picture, so only one image is sent: img1 is
		// set and img2 is "".
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		click(r, R.id.ss_refund_submit);
		assertEquals("申请退款提交成功!", toast());
		JSONArray refunds = server.table("refunds");
		JSONObject f = refunds.getJSONObject(refunds.size() - 1);
		assertEquals("3 仅退款 商品质量问题 瓶子有裂痕 69.00", String.join(" ", f.getString("oid"), f.getString("refund_type"),
				f.getString("refund_reason"), f.getString("refund_desc"), f.getString("refund_amount")));
		assertTrue(f.getString("img1").startsWith(server.base() + "img/"));
		assertEquals("", f.getString("img2"));
		// A submitted refund moves order 3 to status "7", and the refund details screen opens
		// next.
		assertEquals("7", server.find("orders", "oid", "3").getString("status"));
		ss_refunddetails rd = next(r, ss_refunddetails.class);
		assertShows(rd, "69.00元", f.getString("refund_no"), "仅退款", "商品质量问题", "瓶子有裂痕");
	}
}
