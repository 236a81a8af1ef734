// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// the wallet (balance, its log "balance_log", recharges), red packets, score records and buying a
// member level, from the balance or by a WeChat prepay (server.md §2.6).
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class WalletActions {
	public static void register(Map<String, Action> m) {
		m.put("user_amount_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			return u == null ? fail("请先登录") : ok("成功", money(num(u.get("balance"))));
		});
		m.put("amount_list_get", (s, v) -> {
			String type = v.getString("type");
			JSONArray r = new JSONArray();
			for (JSONObject log : s.rows("balance_log", "uid", v.get("uid")))
				if (!"1".equals(type) && !"2".equals(type) || "消费".equals(log.getString("type")) == "1".equals(type))
					r.add(0, pick(log, "type", "money", "order_no", "create_date", "balance"));
			return ok("成功", r);
		});
		m.put("user_amount_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			if (num(v.get("amount")) <= 0)
				return fail("请输入正确的充值金额");
			if (!"微信支付".equals(v.getString("info")))
				return fail("暂不支持该支付方式");
			String no = "CZ" + s.now().replaceAll("\\D", "") + s.digits(4);
			JSONObject r = ok("请完成支付", no);
			r.put("prepayinfo", OrderActions.prepay(s, "recharge", u.getString("uid"), money(num(v.get("amount"))), no));
			return r;
		});
		m.put("wx_paid_recharge", (s, p) -> {
			JSONObject u = s.user(p.get("uid"));
			if (u == null)
				return fail("用户不存在");
			u.put("balance", money(num(u.get("balance")) + num(p.get("amount"))));
			JSONObject log = pick(p, "uid", "amount", "ref");
			log.put("type", "充值");
			log.put("money", log.remove("amount"));
			log.put("order_no", log.remove("ref"));
			log.put("create_date", s.now());
			log.put("balance", u.getString("balance"));
			s.table("balance_log").add(log);
			return ok("充值成功", null);
		});
		m.put("redpacket_list_get", (s, v) -> {
			String type = v.getString("itype");
			List<JSONObject> r = new ArrayList<>();
			for (JSONObject p : s.rows("redpackets", "uid", v.get("uid"))) {
				JSONObject row = pick(p, "red_id", "red_name", "amount", "fullcut_amount", "deadline_start", "deadline_end", "img", "cate_id");
				row.put("status", UserActions.redStatus(s, p));
				if (empty(type) || "-1".equals(type) || eq(row.get("status"), type))
					r.add(row);
			}
			return ok("成功", page(r, v.get("page")));
		});
		m.put("user_score_get", (s, v) -> {
			JSONArray r = new JSONArray();
			for (JSONObject log : s.rows("score_log", "uid", v.get("uid")))
				r.add(0, pick(log, "score", "create_time", "action"));
			return ok("成功", r);
		});
		m.put("user_member_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), def = s.find("members", "def_id", v.get("def_id"));
			String pay = v.getString("info");
			if (u == null)
				return fail("请先登录");
			if (def == null || num(def.get("amount")) <= 0)
				return fail("该会员等级不能购买");
			if (s.find("stores", "store_id", v.get("store_id")) == null)
				return fail("请选择门店");
			if (Math.abs(num(v.get("amount")) - num(def.get("amount"))) > 0.005)
				return fail("支付金额有误");
			String no = "VIP" + s.now().replaceAll("\\D", "") + s.digits(4), ref = def.getString("def_id") + "," + v.getString("store_id");
			if ("微信支付".equals(pay)) {
				JSONObject r = ok("请完成支付", no);
				r.put("prepayinfo", OrderActions.prepay(s, "member", u.getString("uid"), def.getString("amount"), ref));
				return r;
			}
			if (!"余额支付".equals(pay))
				return fail("暂不支持该支付方式");
			String refusal = OrderActions.debit(s, u, num(def.get("amount")), no);
			if (refusal != null)
				return fail(refusal);
			grant(s, u, ref);
			return ok("开通成功", "已开通" + def.getString("name") + "，有效期至" + u.getString("mem_deadline"));
		});
		m.put("wx_paid_member", (s, p) -> {
			JSONObject u = s.user(p.get("uid"));
			if (u == null)
				return fail("用户不存在");
			grant(s, u, p.getString("ref"));
			return ok("开通成功", null);
		});
	}

	/**
	 * Gives the user a member level ("def_id,store_id") for a year, counted from the current
	 * deadline when renewing it; the store becomes the member's store (a stylist keeps their own).
	 */
	static void grant(ShopServer s, JSONObject u, String ref) {
		String[] r = ref.split(",");
		Calendar c = Calendar.getInstance();
		long deadline = seconds(u.get("mem_deadline")) * 1000;
		if (r[0].equals(u.getString("mem_level")) && deadline > c.getTimeInMillis())
			c.setTimeInMillis(deadline);
		c.add(Calendar.YEAR, 1);
		u.put("mem_level", r[0]);
		u.put("mem_deadline", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
		if (!"1".equals(u.getString("gid")))
			u.put("store_id", r[1]);
	}
}
