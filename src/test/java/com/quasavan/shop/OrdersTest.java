/*
 * Places and pays orders for services and goods through their order screens, the store,
 * red-packet, address and delivery pickers, and the payment-type dialog. Helpers open screens with
 * one string extra, reach a service's order screen from its detail buy button, click list rows
 * through the adapter, and choose a store, red packet or payment type. Each test then reads the
 * server's last order row, user balances and red-packet rows. The order object fetched from the
 * server table is the server's own row, so reading it again after a later step shows that step's
 * changes.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.ss_views.*;
import com.quasavan.shop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.pribebex.quasavan.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Placing and paying orders: the order screens, their pickers, balance, WeChat and group pay. */
public class OrdersTest extends AppCase {

	static <T extends Activity> T open(Class<T> screen, String key, String value) throws InterruptedException {
		// Wraps the base open with an intent that carries a single string extra.
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
	}

	/** Signs in and opens the order screen of a service from its detail screen's buy button. */
	static ss_project_submitorders orderService(String phone, String pwd, String itemId) throws InterruptedException {
		// The app is started before signIn, and the service detail is opened by its "item_id"
		// extra.
		startApp();
		signIn(phone, pwd);
		ss_project_detail d = open(ss_project_detail.class, "item_id", itemId);
		click(d, R.id.ss_p_d_paybuy);
		return next(d, ss_project_submitorders.class);
	}

	static void row(Activity a, int listId, int position) throws InterruptedException {
		// Builds the row view through the adapter with no recycled view, so the position does not
		// have to be on screen. The position is also passed as the item id.
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		settle();
	}

	/** Picks the first store of 天河区 in ss_nearbystores. */
	static void store(Activity o) throws InterruptedException {
		// picker opens the store list from the order screen's store button, and back returns the
		// choice to the order screen.
		ss_nearbystores st = picker(o, R.id.screen_pay_store, ss_nearbystores.class);
		ViewGroup tools = st.findViewById(R.id.ss_nearbystores_tools);
		// Clicks every filter whose label equals the district; if none matches, nothing is clicked
		// and the first row of the unfiltered list is taken.
		for (int i = 0; i < tools.getChildCount(); i++)
			if ("天河区".equals(((TextView) tools.getChildAt(i)).getText().toString()))
				tools.getChildAt(i).performClick();
		settle();
		row(st, R.id.ss_nearbystores_listview, 0);
		back(o, st);
	}

	static void red(Activity o, int position) throws InterruptedException {
		ss_redenvelop red = picker(o, R.id.screen_pay_red, ss_redenvelop.class);
		row(red, R.id.ss_redpacket_list, position);
		back(o, red);
	}

	static void payType(Activity a, String type) throws InterruptedException {
		click(a, R.id.screen_pay_type);
		// The payment choices live in a list in the latest dialog, and each item is a Map whose
		// "Name" holds the label.
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.ss_pay_list);
		// An unknown label clicks nothing, so no payment type is chosen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (type.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("Name")))
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		settle();
	}

	static JSONObject lastOrder() {
		JSONArray t = server.table("orders");
		// Throws when the orders table is empty, since size() - 1 is then -1.
		return t.getJSONObject(t.size() - 1);
	}

	static String balance(int uid) {
		// The balance comes back as a string with two decimals, such as "166.00".
		return server.user(uid).getString("balance");
	}

	@Test
	public void serviceOrderFromCollocationWithStoreRedPacketAndBalance() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_project_detail d = open(ss_project_detail.class, "item_id", "105");
		click(d, R.id.ss_project_showdetail);
		ss_project_detail_collocation c = next(d, ss_project_detail_collocation.class);
		click(c, R.id.ss_p_d_c_submitorders);
		ss_project_submitorders o = next(c, ss_project_submitorders.class);
		// Before any choice, the total is the service together with its chosen collocation:
		// 388.00.
		assertShows(o, "日式烫发 ×1", "搭配: 深层修护护理", "门店: 请选择", "合计: ￥388.00");
		store(o);
		red(o, 1);
		// Red packet 1 takes 50 off: 388.00 − 50.00 = 338.00.
		assertShows(o, "门店: 丝悦美发 天河旗舰店", "红包: 烫发专享红包 -￥50.00", "合计: ￥338.00");
		payType(o, "余额支付");
		click(o, R.id.screen_pay_submit);
		assertEquals("支付成功", toast());
		JSONObject order = lastOrder();
		// The fields joined with spaces: order_type 0 (service), status 1 (paid), amount 338.00,
		// store 1, red packet 2 and the collocation item 3.
		assertEquals("0 1 338.00 1 2 3", String.join(" ", order.getString("order_type"), order.getString("status"),
				order.getString("amount"), order.getString("store_id"), order.getString("red_id"),
				order.getJSONArray("items").getJSONObject(0).getString("rel_id")));
		assertEquals(1, order.getJSONArray("check_codes").size());
		// 338.00 is taken from the balance, so user 1 starts this test with 504.00.
		assertEquals("166.00", balance(1));
		// The red packet used is marked status 1 on the server.
		assertEquals("1", server.find("redpackets", "red_id", "2").getString("status"));

		// Paying starts the reminder screen and finishes the order screen.
		ss_project_reminder rem = next(o, ss_project_reminder.class);
		assertTrue(o.isFinishing());
		click(rem, R.id.ss_p_r_selecthair);
		ss_shopping_shop shop = next(rem, ss_shopping_shop.class);
		assertShows(shop, "王东", "选择");
		click(shop, R.id.ss_h_attentionlayout);
		assertEquals("设置发型师成功!", toast());
		// The server's own row object already carries the stylist chosen from the reminder screen.
		assertEquals("2", order.getString("hair_id"));
		click(rem, R.id.ss_p_r_orderdetail);
		assertShows(next(rem, ss_project_orderdetails.class), order.getString("order_no"), "待验证", "丝悦美发 天河旗舰店", "￥338.00", "王东");
	}

	@Test
	public void goodsOrderFromCartAndFromDetail() throws Exception {
		startApp();
		signIn("13800000001", "123456");
		ss_shopping_shoppingcart cart = open(ss_shopping_shoppingcart.class);
		click(cart, R.id.ss_shopping_cartselect); // the first line (控油清爽洗发水) is left out
		click(cart, R.id.ss_shopping_count);
		ss_shopping_submitorders o = next(cart, ss_shopping_submitorders.class);
		assertShows(o, "负离子吹风机 ×1", "收货人: 小雅  13800000001\n广东省  广州市  天河区天河北路88号3栋1单元501", "配送方式: 快递", "合计: ￥309.00");
		assertFalse(texts(o).contains("控油清爽洗发水"));
		red(o, 0);
		// The new-user red packet takes 20 off: 309.00 − 20.00 = 289.00.
		assertShows(o, "红包: 新人红包 -￥20.00", "合计: ￥289.00");
		payType(o, "余额支付");
		click(o, R.id.screen_pay_submit);
		JSONObject order = lastOrder();
		// order_type 1 marks a goods order. The single line is item 208, the one left selected in
		// the cart.
		assertEquals("1 1 289.00 208 快递", String.join(" ", order.getString("order_type"), order.getString("status"),
				order.getString("amount"), order.getJSONArray("items").getJSONObject(0).getString("item_id"), order.getString("send_mode")));
		// 504.00 − 289.00 = 215.00.
		assertEquals("215.00", balance(1));
		JSONArray left = server.user(1).getJSONArray("cart");
		// Only the deselected line, item 201, stays in the cart on the server, and the local cart
		// store matches it.
		assertEquals("1 201", left.size() + " " + left.getJSONObject(0).getString("item_id"));
		assertEquals(1, SS_StoredData.getThis().getCartsData().size());
		ss_shopping_reminder rem = next(o, ss_shopping_reminder.class);
		click(rem, R.id.ss_p_r_orderdetail);
		assertShows(next(rem, ss_shopping_orderdetails.class), order.getString("order_no"), "负离子吹风机 x 1", "￥289.00");

		// buy now, to another address
		ss_shopping_detail d = open(ss_shopping_detail.class, "item_id", "202");
		click(d, R.id.ss_p_d_paybuy);
		o = next(d, ss_shopping_submitorders.class);
		ss_receivingaddress addr = picker(o, R.id.screen_pay_address, ss_receivingaddress.class);
		// Takes the second address instead of the default one.
		row(addr, R.id.ss_address_list, 1);
		back(o, addr);
		ss_send_select_wheel send = picker(o, R.id.screen_pay_send, ss_send_select_wheel.class);
		// Confirms the wheel without turning it, so delivery stays 快递.
		click(send, R.id.imgOK);
		back(o, send);
		assertShows(o, "氨基酸修护洗发水 ×1", "新港中路27号8层", "配送方式: 快递", "合计: ￥79.00");
		payType(o, "余额支付");
		click(o, R.id.screen_pay_submit);
		order = lastOrder();
		assertEquals("1 79.00 广东省  广州市  海珠区新港中路27号8层", String.join(" ", order.getString("status"),
				order.getString("amount"), order.getString("address_text")));
		// 215.00 − 79.00 = 136.00.
		assertEquals("136.00", balance(1));
		next(o, ss_shopping_reminder.class);
	}

	@Test
	public void balanceTooSmallIsRefusedAndOrderStaysUnpaid() throws Exception {
		// User 4 has 20.00, less than the 38.00 service.
		ss_project_submitorders o = orderService("13800000004", "654321", "101");
		store(o);
		payType(o, "余额支付");
		click(o, R.id.screen_pay_submit);
		assertEquals("余额不足，请先充值", toast());
		// The order row is still created, but it stays unpaid with status "0", and the balance
		// does not move.
		assertEquals("0", lastOrder().getString("status"));
		assertEquals("20.00", balance(4));
		// No reminder screen is started, and the order screen stays open for another try.
		assertNull(shadowOf(o).getNextStartedActivity());
		assertFalse(o.isFinishing());
	}

	@Test
	public void weChatPayUnpaidThenPaid() throws Exception {
		ss_project_submitorders o = orderService("13800000001", "123456", "101");
		store(o);
		payType(o, "微信支付");
		click(o, R.id.screen_pay_submit);
		WXPayEntryActivity wx = next(o, WXPayEntryActivity.class);
		// Without a prepared result, the WeChat payment returns as cancelled and the order stays
		// unpaid.
		assertEquals("您已取消支付!", toast());
		assertTrue(wx.isFinishing());
		assertEquals("0", lastOrder().getString("status"));
		assertNull(shadowOf(o).getNextStartedActivity());

		// 0 is the result code that the pay screen treats as success for the next payment.
		WXPayStandIn.setNextPayResult(0);
		click(o, R.id.screen_pay_submit);
		JSONArray prepays = server.table("prepays");
		// Marks the newest prepay as paid on the server, which is what the pay screen's status
		// check then finds.
		server.wxPaid(prepays.getJSONObject(prepays.size() - 1).getString("prepayid"));
		next(o, WXPayEntryActivity.class);
		assertEquals("支付成功!", toast());
		assertEquals("1", lastOrder().getString("status"));
		// The reminder screen receives the paid order's oid.
		assertEquals(lastOrder().getString("oid"), next(o, ss_project_reminder.class).getIntent().getStringExtra("oid"));
		assertTrue(o.isFinishing());
	}

	@Test
	public void groupOrderSharesPaidByFriendsFromTheCircle() throws Exception {
		ss_project_submitorders o = orderService("13800000001", "123456", "101");
		store(o);
		payType(o, "拼单支付");
		type(o, R.id.screen_pay_input, "2");
		click(o, R.id.screen_pay_submit);
		JSONObject order = lastOrder();
		// A group order waits with status "6" for 2 people, each paying 38.00 / 2 = 19.00.
		assertEquals("6 2 19.00", String.join(" ", order.getString("status"), order.getString("join_total"), order.getString("join_price")));
		next(o, ss_project_reminder.class);

		signIn("13800000004", "654321");
		ss_circle c = open(ss_circle.class, "IsCircle", "IsCircle");
		ListView lv = ((PullToRefreshListView) c.findViewById(R.id.ss_circle_list)).getRefreshableView();
		View pin = null;
		// Scans the adapter's rows until one shows its group-order section. The loop has no upper
		// bound, so it depends on such a row existing.
		for (int i = 0; pin == null; i++) {
			View v = lv.getAdapter().getView(i, null, lv).findViewById(R.id.ss_circleitem_pinlayout);
			if (v != null && v.getVisibility() == View.VISIBLE)
				pin = v;
		}
		assertEquals("0", ((TextView) pin.findViewById(R.id.ss_circleitem_pinpersoncount)).getText().toString());
		pin.performClick();
		ss_payforta pay = next(c, ss_payforta.class);
		assertShows(pay, order.getString("order_no"), "基础洗吹 ×1", "已拼: 0/2人", "每人应付: ￥19.00");
		payType(pay, "余额支付");
		click(pay, R.id.screen_pay_submit);
		assertEquals("支付成功", toast());
		assertTrue(pay.isFinishing());
		// User 4 pays the share from a balance of 20.00: 20.00 − 19.00 = 1.00.
		assertEquals("1.00", balance(4));
		assertEquals("4", order.getJSONArray("join_data").getJSONObject(0).getString("uid"));

		// Reopened by oid, the screen counts the share already paid.
		pay = open(ss_payforta.class, "oid", order.getString("oid"));
		assertShows(pay, "已拼: 1/2人");
		payType(pay, "微信支付");
		WXPayStandIn.setNextPayResult(0);
		click(pay, R.id.screen_pay_submit);
		JSONArray prepays = server.table("prepays");
		server.wxPaid(prepays.getJSONObject(prepays.size() - 1).getString("prepayid"));
		next(pay, WXPayEntryActivity.class);
		assertTrue(pay.isFinishing());
		// The second share, paid through WeChat, completes the group: status 1 with two joins.
		assertEquals("1 2", order.getString("status") + " " + order.getJSONArray("join_data").size());
	}

	@Test
	public void orderChecksRefuseMissingChoicesAndUnfitRedPackets() throws Exception {
		ss_project_submitorders o = orderService("13800000001", "123456", "101");
		// The payment type is checked before the store.
		click(o, R.id.screen_pay_submit);
		assertEquals("请选择支付方式", toast());
		payType(o, "余额支付");
		click(o, R.id.screen_pay_submit);
		assertEquals("请选择门店", toast());
		red(o, 0);
		// An unfitting red packet is refused; the order keeps no packet and the total stays 38.00.
		assertEquals("该红包不满足使用条件", toast());
		assertShows(o, "红包: 不使用", "合计: ￥38.00");
		ss_redenvelop red = picker(o, R.id.screen_pay_red, ss_redenvelop.class);
		row(red, R.id.ss_redpacket_list, 3);
		// A red packet that has already been used is refused, and the picker stays open.
		assertEquals("已使用！", toast());
		assertFalse(red.isFinishing());
		store(o);
		payType(o, "拼单支付");
		type(o, R.id.screen_pay_input, "1");
		click(o, R.id.screen_pay_submit);
		// A group order needs at least two people.
		assertEquals("请输入拼单人数(至少2人)", toast());
		// The table holds nine orders here and again after the goods checks, so none of the
		// refused submits adds a row.
		assertEquals(9, server.table("orders").size());

		// Removing user 1's addresses leaves the goods order with none to default to.
		server.table("addresses").removeIf(a -> "1".equals(((JSONObject) a).getString("uid")));
		ss_shopping_detail d = open(ss_shopping_detail.class, "item_id", "202");
		click(d, R.id.ss_p_d_paybuy);
		ss_shopping_submitorders g = next(d, ss_shopping_submitorders.class);
		assertShows(g, "收货地址: 请选择");
		payType(g, "余额支付");
		click(g, R.id.screen_pay_submit);
		assertEquals("请选择收货地址", toast());
		ss_send_select_wheel send = picker(g, R.id.screen_pay_send, ss_send_select_wheel.class);
		((com.quasavan.shop.widget.ss_wheelview.WheelView) send.findViewById(R.id.ss_sex_wheelview)).setCurrentItem(1);
		click(send, R.id.imgOK);
		back(g, send);
		assertShows(g, "配送方式: 自提", "门店: 请选择");
		click(g, R.id.screen_pay_submit);
		assertEquals("请选择自提门店", toast());
		assertEquals(9, server.table("orders").size());
	}
}
