/*
 * Drives the wallet screens reached from the 我的 tab against the server's seed data for user 1, and
 * checks what each screen shows and what the server tables hold afterwards. my() starts the app,
 * signs in and opens the tab, and each test then moves from screen to screen with next. Results
 * from started screens are handed back by hand with receiveResult, and back() replays pause and
 * resume on the tab host. A WeChat payment is completed by marking the newest prepay paid on the
 * server and then opening WXPayEntryActivity with the intent the pay screen started.
 */
package com.quasavan.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quasavan.shop.ss_views.*;
import com.quasavan.shop.views.MainActivity;
import com.quasavan.shop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Balance, recharge, red packets, score and membership from the 我的 tab. */
public class WalletTest extends AppCase {
	/**
	 * Set by my(), which every test calls first, so that tab() and back() have a host to work on.
	 */
	MainActivity main;

	/** The tab host, user 1 signed in, on the 我的 tab: its ss_PersonCenter. */
	ss_PersonCenter my() throws Exception {
		main = startApp();
		signIn("13800000001", "123456");
		((TabHost) main.findViewById(R.id.screen_main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		settle();
		// The 我的 tab holds ss_submytab, itself holding child screens, so the personal screen is
		// the current Activity of its local manager, not of main's.
		return (ss_PersonCenter) tab().getLocalActivityManager().getCurrentActivity();
	}

	ss_submytab tab() {
		return (ss_submytab) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The user comes back to the tab host from the screens above it. */
	void back() throws Exception {
		// false means the children are paused, not finishing, so their onPause and onResume run
		// again as on a real return; settle then drains what they queued.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
		settle();
	}

	static void payType(Activity a, String type) throws Exception {
		click(a, R.id.screen_pay_type);
		// Clicking the pay-type field opens a dialog, and it is the latest one Robolectric
		// recorded.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.ss_pay_list);
		// Each item is a Map whose "Name" entry is the label shown. Every matching row is clicked;
		// with no match nothing is clicked and the pay type stays as it was.
		for (int i = 0; i < list.getCount(); i++)
			if (type.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("Name")))
				list.performItemClick(list.getChildAt(i), i, i);
		settle();
	}

	/** The texts a view shows. */
	static String shown(View v) {
		// A hidden or gone view adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// A TextView adds its text and a newline, and a group adds its children's texts depth
		// first in child order; a row with 消费 and 96.00 gives "消费\n96.00\n", the form the
		// balance-detail checks match.
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The rows of a list, one text each, as the user sees them when scrolling it. */
	static List<String> rows(Activity a, int listId) {
		// PullToRefreshListView wraps the real ListView, so counts and rows come from
		// getRefreshableView.
		ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(shown(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	static void tap(Activity a, int listId, String text) throws Exception {
		ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		// Rows are matched by contains, so the first row whose text includes the label wins.
		List<String> rows = rows(a, listId);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(text)) {
				// The view is null because the rows were built off-screen and may have no laid-out
				// child; the position doubles as the id.
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		fail("no row " + text + " in " + rows);
	}

	@Test
	public void balanceAndItsMovements() throws Exception {
		ss_PersonCenter pc = my();
		assertShows(pc, "504.00元");
		click(pc, R.id.ss_personcenter_balance);
		ss_balance b = next(pc, ss_balance.class);
		assertShows(b, "￥504.00");
		click(b, R.id.ss_show_detail);
		ss_balance_detail d = next(b, ss_balance_detail.class);
		ViewPager vp = (ViewPager) d.findViewById(R.id.ss_b_d_pager);
		String[] pages = new String[3];
		String[] tabs = { "全部记录", "支出记录", "收入记录" };
		for (int i = 0; i < 3; i++) {
			ArrayList<View> tab = new ArrayList<>();
			d.findViewById(R.id.ss_b_d_indicator).findViewsWithText(tab, tabs[i], View.FIND_VIEWS_WITH_TEXT);
			tab.get(0).performClick();
			settle();
			// Pages sit side by side, so the page showing is the child whose left edge is
			// currentItem times the pager width; with width 480 and item 2 that is the child at
			// 960.
			for (int c = 0; c < vp.getChildCount(); c++)
				if (vp.getChildAt(c).getLeft() == vp.getCurrentItem() * vp.getWidth())
					pages[i] = shown(vp.getChildAt(c));
		}
		assertTrue(pages[0], pages[0].contains("消费\n96.00") && pages[0].contains("充值\n600.00"));
		assertTrue(pages[1], pages[1].contains("96.00") && !pages[1].contains("充值"));
		assertTrue(pages[2], pages[2].contains("600.00") && !pages[2].contains("消费"));
	}

	/** The prepay id of the WeChat prepay the stand-in made last. */
	static String prepay() {
		// The prepays table keeps creation order, so the last entry belongs to the latest submit;
		// on an empty table the index is -1 and the lookup fails.
		return server.table("prepays").getJSONObject(server.table("prepays").size() - 1).getString("prepayid");
	}

	@Test
	public void rechargeByWeChatRaisesTheBalance() throws Exception {
		ss_PersonCenter pc = my();
		click(pc, R.id.ss_personcenter_balance);
		// peek leaves the intent queued for next() while keeping it as the request intent for the
		// later result.
		Intent toBalance = shadowOf(pc).peekNextStartedActivity();
		ss_balance b = next(pc, ss_balance.class);
		click(b, R.id.ss_balance_recharge);
		Intent toRecharge = shadowOf(b).peekNextStartedActivity();
		ss_recharge r = next(b, ss_recharge.class);
		type(r, R.id.screen_pay_input, "100");
		WXPayStandIn.setNextPayResult(0);
		click(r, R.id.screen_pay_submit);
		// This consumes the intent. The prepay is marked paid before WXPayEntryActivity opens, and
		// 504.00 plus 100 gives the 604.00 checked below.
		Intent toWx = shadowOf(r).getNextStartedActivity();
		server.wxPaid(prepay());
		open(WXPayEntryActivity.class, toWx);
		assertEquals("充值成功!", toast());
		assertTrue(r.isFinishing());
		shadowOf(b).receiveResult(toRecharge, shadowOf(r).getResultCode(), null);
		settle();
		assertShows(b, "￥604.00");
		assertEquals("604.00", server.user("1").getString("balance"));
		// The balance screen was started from inside the tab group, so its result goes to
		// ss_submytab, the parent of the embedded personal screen.
		shadowOf(tab()).receiveResult(toBalance, Activity.RESULT_CANCELED, null);
		settle();
		assertShows(pc, "604.00元");
		click(b, R.id.ss_show_detail);
		// The 100.00 recharge leads the detail text, so the newest entry is listed first.
		assertTrue(shown(next(b, ss_balance_detail.class).findViewById(R.id.ss_b_d_pager)).startsWith("充值\n100.00\n"));
	}

	@Test
	public void rechargeRefusesNoAmountAndStaysUnpaidWithoutWeChat() throws Exception {
		ss_PersonCenter pc = my();
		click(pc, R.id.ss_personcenter_balance);
		ss_balance b = next(pc, ss_balance.class);
		click(b, R.id.ss_balance_recharge);
		ss_recharge r = next(b, ss_recharge.class);
		// An empty amount and a zero amount get different toasts, and neither creates a prepay.
		click(r, R.id.screen_pay_submit);
		assertEquals("请输入充值金额", toast());
		type(r, R.id.screen_pay_input, "0");
		click(r, R.id.screen_pay_submit);
		assertEquals("请输入正确的充值金额", toast());
		assertTrue(server.table("prepays").isEmpty());
		type(r, R.id.screen_pay_input, "50");
		click(r, R.id.screen_pay_submit);
		// With no setNextPayResult(0) and no wxPaid, the WeChat screen ends in the cancel toast,
		// the prepay stays unpaid and the balance stays at 504.00.
		open(WXPayEntryActivity.class, shadowOf(r).getNextStartedActivity());
		assertEquals("您已取消充值!", toast());
		assertFalse(r.isFinishing());
		assertEquals("0", server.table("prepays").getJSONObject(0).getString("paid"));
		assertEquals("504.00", server.user("1").getString("balance"));
	}

	@Test
	public void redPacketsByStatus() throws Exception {
		ss_PersonCenter pc = my();
		assertShows(pc, "2个");
		click(pc, R.id.ss_personcenter_myredenvelop);
		ss_redenvelop r = next(pc, ss_redenvelop.class);
		String all = rows(r, R.id.ss_redpacket_list).toString();
		// (?s) lets .* cross the newlines in the row texts, so the pattern checks only the order:
		// the two usable packets, then 已使用的卷 with the used one, then 已失效的卷 with the expired one.
		assertTrue(all, all.matches("(?s).*新人红包.*烫发专享红包.*已使用的卷.*洗护红包.*已失效的卷.*春季红包.*"));
		tap(r, R.id.ss_redpacket_list, "新人红包");
		assertFalse("view only", r.isFinishing());
		String[] expected = { "新人红包 烫发专享红包", "洗护红包", "春季红包" };
		int[] filters = { R.id.ss_redenvelop_wait, R.id.ss_redenvelop_used, R.id.ss_redenvelop_overdue };
		// Each name is checked both ways under every filter: it must be present when in
		// expected[i] and absent otherwise.
		for (int i = 0; i < 3; i++) {
			click(r, filters[i]);
			String list = rows(r, R.id.ss_redpacket_list).toString();
			for (String name : new String[] { "新人红包", "烫发专享红包", "洗护红包", "春季红包" })
				assertEquals(list, expected[i].contains(name), list.contains(name));
		}
	}

	@Test
	public void redPacketPickReturnsOnlyUsableOnes() throws Exception {
		my();
		// started as the order screens start it: no IsClose extra
		ss_redenvelop r = open(ss_redenvelop.class);
		tap(r, R.id.ss_redpacket_list, "洗护红包");
		assertEquals("已使用！", toast());
		tap(r, R.id.ss_redpacket_list, "春季红包");
		assertEquals("已过期！", toast());
		assertFalse(r.isFinishing());
		tap(r, R.id.ss_redpacket_list, "烫发专享红包");
		assertTrue(r.isFinishing());
		// The four extras are joined with spaces so that a mismatch shows them all at once.
		assertEquals(1, shadowOf(r).getResultCode());
		Intent data = shadowOf(r).getResultIntent();
		assertEquals("2 3 50.00 300.00", data.getStringExtra("red_id") + " " + data.getStringExtra("cate_id") + " "
				+ data.getStringExtra("redamount") + " " + data.getStringExtra("fullcutamount"));
	}

	@Test
	public void scoreRecords() throws Exception {
		ss_PersonCenter pc = my();
		assertShows(pc, "320分");
		click(pc, R.id.ss_personcenter_myscore);
		ss_myscore s = next(pc, ss_myscore.class);
		assertShows(s, "消费获得", "+120分", "2024-05-02 10:31:00", "注册赠送", "+200分");
		// pulled up: the records are all there already
		PullToRefreshListView list = s.findViewById(R.id.ss_myscore_list);
		int rows = list.getRefreshableView().getCount();
		// pullUp asks for another page; the 已全部加载! toast and the unchanged count show that no rows
		// were added.
		MyOrdersTest.pullUp(list);
		assertEquals("已全部加载!", toast());
		assertEquals(rows, list.getRefreshableView().getCount());
	}

	@Test
	public void buyingAMemberLevelFromTheBalance() throws Exception {
		ss_PersonCenter pc = my();
		assertShows(pc, "银卡会员");
		server.user("1").put("balance", "3504.00"); // enough for 金卡会员
		click(pc, R.id.ss_personcenter_upgradevip);
		ss_upgradevip up = next(pc, ss_upgradevip.class);
		assertEquals("[普通会员\n, 银卡会员\n, 金卡会员\n, 钻石会员\n]", rows(up, R.id.ss_upgradevip_list).toString());
		tap(up, R.id.ss_upgradevip_list, "金卡会员");
		ss_vipactivity va = next(up, ss_vipactivity.class);
		assertShows(va, "金卡会员", "GOLD");
		click(va, R.id.ss_vip_go);
		ss_payvip pay = next(va, ss_payvip.class);
		// The total, 3000.00, differs from the 原价 of 2400.00, and it is the amount taken from the
		// 3504.00 balance.
		assertShows(pay, "金卡会员\n次数: 36\n原价: ￥2400.00", "合计: ￥3000.00", "门店: 请选择");
		payType(pay, "余额支付");
		click(pay, R.id.screen_pay_submit);
		assertEquals("请选择门店", toast());
		click(pay, R.id.screen_pay_store);
		Intent toStores = shadowOf(pay).peekNextStartedActivity();
		ss_nearbystores st = next(pay, ss_nearbystores.class);
		tap(st, R.id.ss_nearbystores_listview, "天河旗舰店");
		// The store screen's result code and data go back by hand with the intent the pay screen
		// started, which fills the 门店 line.
		shadowOf(pay).receiveResult(toStores, shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
		assertShows(pay, "门店: 丝悦美发 天河旗舰店");
		click(pay, R.id.screen_pay_submit);
		assertTrue(toast(), toast().startsWith("已开通金卡会员"));
		assertTrue(pay.isFinishing());
		com.alibaba.fastjson.JSONObject u = server.user("1");
		// 3504.00 less the 3000.00 total leaves 504.00.
		assertEquals("13 1 504.00", u.getString("mem_level") + " " + u.getString("store_id") + " " + u.getString("balance"));
		com.alibaba.fastjson.JSONArray log = server.table("balance_log");
		assertEquals("消费 3000.00", log.getJSONObject(log.size() - 1).getString("type") + " " + log.getJSONObject(log.size() - 1).getString("money"));
		// The personal screen shows the new level only after the tab screens resume.
		back();
		assertShows(pc, "金卡会员", "504.00元");
		click(pc, R.id.ss_p_level_name);
		// The level tap changes the tab group's current screen, so the check runs on tab(); the
		// shown date is the first ten characters of mem_deadline.
		assertShows(tab(), "金卡会员", u.getString("mem_deadline").substring(0, 10) + "到期");
	}

	@Test
	public void renewingNeedsEnoughBalanceOrAPaidWeChatPay() throws Exception {
		ss_PersonCenter pc = my();
		click(pc, R.id.ss_p_level_name);
		ss_myvip vip = (ss_myvip) tab().getLocalActivityManager().getCurrentActivity();
		assertShows(vip, "银卡会员", "2026-12-31到期");
		click(vip, R.id.ss_myvip_xf);
		ss_payvip pay = next(vip, ss_payvip.class);
		// The store is already filled, and the total of 1000.00 is above the 504.00 balance, which
		// the next submit refuses.
		assertShows(pay, "门店: 丝悦美发 天河旗舰店", "合计: ￥1000.00");
		payType(pay, "余额支付");
		click(pay, R.id.screen_pay_submit);
		assertEquals("余额不足，请先充值", toast());
		assertFalse(pay.isFinishing());
		payType(pay, "微信支付");
		click(pay, R.id.screen_pay_submit);
		// With WeChat chosen, the pay screen finishes as soon as it starts WeChat, before any
		// outcome is known.
		assertTrue(pay.isFinishing());
		open(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
		assertEquals("您已取消支付!", toast());
		assertEquals("504.00 2026-12-31 23:59:59", server.user("1").getString("balance") + " " + server.user("1").getString("mem_deadline"));
		// The first pay screen is gone, so the second renewal starts again from ss_myvip.
		click(vip, R.id.ss_myvip_xf);
		pay = next(vip, ss_payvip.class);
		payType(pay, "微信支付");
		WXPayStandIn.setNextPayResult(0);
		click(pay, R.id.screen_pay_submit);
		server.wxPaid(prepay());
		open(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
		String deadline = server.user("1").getString("mem_deadline");
		// The deadlines are fixed-width and year first, so string order is time order, and a
		// renewed deadline sorts after the old one.
		assertTrue(deadline, deadline.compareTo("2026-12-31 23:59:59") > 0);
		back();
		assertShows(vip, "银卡会员", deadline.substring(0, 10) + "到期");
	}
}
