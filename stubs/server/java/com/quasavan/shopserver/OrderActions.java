// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// orders of services and goods, paying (balance, WeChat prepays, group shares), check codes,
// refunds and evaluations (server.md §2.5, without the older busi_* calls).
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class OrderActions {
	public static void register(Map<String, Action> m) {
		m.put("project_item_order_set", (s, v) -> place(s, v, "0", Collections.singletonList(v)));
		m.put("shop_item_order_set", (s, v) -> place(s, v, "1", Collections.singletonList(v)));
		m.put("shop_order_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			List<JSONObject> lines = new ArrayList<>();
			for (Object o : u.getJSONArray("cart"))
				if ("1".equals(((JSONObject) o).getString("ischeck")))
					lines.add((JSONObject) o);
			JSONObject r = place(s, v, "1", lines);
			if (r.getIntValue("status") == 1)
				u.getJSONArray("cart").removeAll(lines);
			return r;
		});
		m.put("order_list_get", (s, v) -> {
			List<JSONObject> list = new ArrayList<>();
			String type = v.getString("order_type");
			for (JSONObject o : s.rows("orders", "uid", v.get("uid")))
				if (empty(type) || "-1".equals(type) || eq(o.get("status"), type))
					list.add(0, o);
			JSONArray r = new JSONArray();
			for (JSONObject o : page(list, v.get("page")))
				r.add(view(s, o));
			return ok("成功", r);
		});
		m.put("order_detail_get", (s, v) -> {
			JSONObject o = s.find("orders", "oid", v.get("oid"));
			return o == null ? fail("订单不存在") : ok("成功", view(s, o));
		});
		m.put("order_confirm_set", (s, v) -> {
			JSONObject o = s.find("orders", "oid", v.get("oid"));
			if (o == null || !"2".equals(o.getString("status")))
				return fail("该订单不能确认收货");
			o.put("status", "3");
			return ok("已确认收货", null);
		});
		m.put("order_hair_set", (s, v) -> {
			JSONObject hair = s.user(v.get("uid")), o = s.find("orders", "oid", v.get("oid"));
			if (hair == null || !"1".equals(hair.getString("gid")))
				return fail("发型师不存在");
			if (o == null)
				return fail("订单不存在");
			o.put("hair_id", hair.getString("uid"));
			return ok("预约成功", "已预约" + hair.getString("real_name"));
		});
		m.put("order_checkcode_get", (s, v) -> {
			JSONObject o = s.find("orders", "oid", v.get("oid"));
			if (o == null)
				return fail("订单不存在");
			JSONArray r = new JSONArray();
			for (Object c : o.getJSONArray("check_codes")) {
				JSONObject code = (JSONObject) c, item = s.item(code.get("item_id"));
				JSONObject row = pick(code, "check_code", "status", "check_date");
				row.putAll(pick(item, "item_id", "item_img", "item_price", "item_title"));
				row.put("oid", o.getString("oid"));
				row.put("check_code_text", code.getString("check_code").replaceAll("(\\d{4})(?=\\d)", "$1 "));
				r.add(row);
			}
			return ok("成功", r);
		});
		m.put("balance_pay_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), o = s.find("orders", "oid", v.get("oid"));
			if (u == null || o == null || !eq(o.get("uid"), u.get("uid")))
				return fail("订单不存在");
			if (!"0".equals(o.getString("status")))
				return fail("该订单已支付或不能支付");
			if (Math.abs(num(v.get("amount")) - num(o.get("amount"))) > 0.005)
				return fail("支付金额有误");
			String refusal = debit(s, u, num(o.get("amount")), o.getString("order_no"));
			if (refusal != null)
				return fail(refusal);
			o.put("pay_mode", "余额支付");
			paid(s, o);
			return ok("支付成功", null);
		});
		m.put("join_detail_get", (s, v) -> {
			JSONObject o = s.find("orders", "oid", v.get("oid"));
			return o == null ? fail("订单不存在") : ok("成功", shares(s, o));
		});
		m.put("join_amount_pay_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), o = s.find("orders", "joinNO", v.get("joinNO"));
			if (u == null)
				return fail("请先登录");
			if (o == null || !"6".equals(o.getString("status")))
				return fail("该拼单已结束");
			String refusal = debit(s, u, num(o.get("join_price")), o.getString("order_no"));
			if (refusal != null)
				return fail(refusal);
			share(s, o, u.getString("uid"), "余额支付");
			return ok("支付成功", null);
		});
		m.put("join_wxprepay_get", (s, v) -> {
			JSONObject o = s.find("orders", "joinNO", v.get("joinNO"));
			if (o == null || !"6".equals(o.getString("status")))
				return fail("该拼单已结束");
			JSONObject r = ok("成功", o.getString("joinNO"));
			r.put("prepayinfo", prepay(s, "join", "0", o.getString("join_price"), o.getString("oid")));
			return r;
		});
		m.put("wx_paid_order", (s, p) -> {
			JSONObject o = s.find("orders", "oid", p.get("ref"));
			if (o == null || !"0".equals(o.getString("status")))
				return fail("订单不能支付");
			o.put("pay_mode", "微信支付");
			paid(s, o);
			return ok("支付成功", null);
		});
		m.put("wx_paid_join", (s, p) -> {
			JSONObject o = s.find("orders", "oid", p.get("ref"));
			if (o == null || !"6".equals(o.getString("status")))
				return fail("该拼单已结束");
			share(s, o, p.getString("uid"), "微信支付");
			return ok("支付成功", null);
		});
		m.put("order_tk_option_get", (s, v) -> {
			JSONObject r = new JSONObject();
			for (String k : new String[] { "tk_type", "tk_reason" }) {
				JSONArray names = new JSONArray();
				for (Object name : s.settings().getJSONArray(k)) {
					JSONObject n = new JSONObject();
					n.put("name", name);
					names.add(n);
				}
				r.put(k, names);
			}
			return ok("成功", r);
		});
		m.put("order_tk_set", (s, v) -> {
			JSONObject o = s.find("orders", "oid", v.get("oid"));
			if (o == null)
				return fail("订单不存在");
			if (!"123".contains(o.getString("status")))
				return fail("该订单不能申请退款");
			if (empty(v.get("tk_type")))
				return fail("请选择退款类型");
			if (empty(v.get("tk_reason")))
				return fail("请选择退款原因");
			JSONObject r = new JSONObject();
			r.put("refund_id", s.nextId("refunds", "refund_id"));
			r.put("uid", o.getString("uid"));
			r.put("oid", o.getString("oid"));
			r.put("refund_no", "TK" + s.now().replaceAll("\\D", "") + s.digits(4));
			r.put("refund_type", v.getString("tk_type"));
			r.put("refund_reason", v.getString("tk_reason"));
			r.put("refund_desc", v.containsKey("tk_desc") ? v.getString("tk_desc") : "");
			for (int i = 1; i <= 3; i++)
				r.put("img" + i, v.containsKey("tk_img" + i) ? v.getString("tk_img" + i) : "");
			r.put("refund_amount", o.getString("amount"));
			r.put("create_time", s.now());
			s.table("refunds").add(r);
			o.put("status", "7");
			return ok("退款申请已提交", r);
		});
		m.put("evaluate_data_set", (s, v) -> {
			JSONObject o = s.find("orders", "oid", v.get("oid"));
			if (o == null || !eq(o.get("uid"), v.get("uid")))
				return fail("订单不存在");
			if (!"3".equals(o.getString("status")))
				return fail("该订单不能评价");
			if (num(v.get("score")) <= 0)
				return fail("请为本次消费评分");
			JSONObject e = new JSONObject();
			JSONArray items = new JSONArray(), imgs = new JSONArray();
			for (Object l : o.getJSONArray("items"))
				items.add(((JSONObject) l).getString("item_id"));
			for (int i = 1; i <= 9; i++)
				if (v.getString("img" + i) != null && v.getString("img" + i).startsWith("http"))
					imgs.add(v.getString("img" + i));
			e.put("evl_id", s.nextId("evaluations", "evl_id"));
			e.put("uid", o.getString("uid"));
			e.put("oid", o.getString("oid"));
			e.put("item_ids", items);
			e.put("store_id", o.getString("store_id"));
			e.put("hair_id", o.getString("hair_id"));
			e.put("score", v.getString("score"));
			e.put("info", v.containsKey("content") ? v.getString("content") : "");
			e.put("imgs", imgs);
			e.put("create_time", s.now());
			s.table("evaluations").add(e);
			o.put("status", "4");
			return ok("评价成功", null);
		});
	}

	/**
	 * Makes an order of the given type ("0" service, "1" goods) from lines (item_id, rel_id,
	 * rel_price, num) with the stored prices, the red packet and the delivery charge, and checks
	 * the request's amount against that total.
	 */
	static JSONObject place(ShopServer s, JSONObject v, String type, List<JSONObject> lines) {
		JSONObject u = s.user(v.get("uid"));
		String payType = v.getString("pay_type");
		if (u == null)
			return fail("请先登录");
		if (lines.isEmpty())
			return fail("请选择要购买的商品");
		if ("0".equals(type) && s.find("stores", "store_id", v.get("store_id")) == null)
			return fail("请选择门店");
		if ("1".equals(type) && !"自提".equals(v.getString("send_mode")) && empty(v.get("address")))
			return fail("请选择收货地址");
		if (empty(payType))
			return fail("请选择支付方式");
		double total = 0;
		JSONArray items = new JSONArray();
		for (JSONObject l : lines) {
			JSONObject item = s.item(l.get("item_id"));
			if (item == null || !type.equals(item.getString("type")))
				return fail("该商品不存在");
			double price = ProjectActions.unitPrice(item, l.get("rel_id"), l.get("rel_price"));
			int n = (int) num(l.get("num"));
			if (price < 0 || n < 1)
				return fail("请选择正确的搭配和数量");
			total += price * n;
			JSONObject line = new JSONObject();
			line.put("item_id", item.getString("item_id"));
			line.put("rel_id", ProjectActions.findRel(item, l.get("rel_id")) == null ? "0" : l.getString("rel_id"));
			line.put("rel_price", money(price));
			line.put("num", String.valueOf(n));
			line.put("ischeck", "1");
			items.add(line);
		}
		JSONObject red = null;
		if (!empty(v.get("red_id")) && !"0".equals(v.getString("red_id"))) {
			red = s.find("redpackets", "red_id", v.get("red_id"));
			if (red == null || !eq(red.get("uid"), u.get("uid")) || !"0".equals(UserActions.redStatus(s, red)))
				return fail("该红包不可用");
			if (total < num(red.get("fullcut_amount")))
				return fail("订单满" + red.getString("fullcut_amount") + "元才能使用该红包");
			boolean fits = "0".equals(red.getString("cate_id"));
			for (Object l : items)
				fits |= eq(s.item(((JSONObject) l).get("item_id")).get("cate_id"), red.get("cate_id"));
			if (!fits)
				return fail("该红包不适用于所选商品");
			total -= num(red.get("amount"));
		}
		total = Math.max(0, total) + ("1".equals(type) ? num(v.get("send_charge")) : 0);
		if (Math.abs(total - num(v.get("amount"))) > 0.005)
			return fail("订单金额有误，应付" + money(total) + "元");
		boolean group = "拼单支付".equals(payType);
		int joinTotal = (int) num(v.get("join_total"));
		if (group && joinTotal < 2)
			return fail("拼单人数至少2人");
		JSONObject o = new JSONObject();
		o.put("oid", s.nextId("orders", "oid"));
		o.put("order_no", s.now().replaceAll("\\D", "") + s.digits(4));
		o.put("uid", u.getString("uid"));
		o.put("order_type", type);
		o.put("status", group ? "6" : "0");
		o.put("create_time", s.now());
		o.put("amount", money(total));
		o.put("pay_mode", payType);
		o.put("phone", empty(v.get("phone")) ? u.getString("phone") : v.getString("phone"));
		o.put("receiver", v.getString("receiver"));
		o.put("store_id", v.getString("store_id"));
		o.put("send_mode", v.getString("send_mode"));
		o.put("send_charge", money(num(v.get("send_charge"))));
		o.put("address_text", v.getString("address"));
		o.put("red_id", red == null ? "0" : red.getString("red_id"));
		o.put("hair_id", "");
		o.put("joinNO", group ? "J" + o.getString("order_no") : "");
		o.put("join_total", String.valueOf(group ? joinTotal : 0));
		o.put("join_price", group ? money(Math.ceil(total * 100 / joinTotal) / 100) : "0");
		o.put("join_data", new JSONArray());
		o.put("items", items);
		o.put("check_codes", new JSONArray());
		s.table("orders").add(o);
		if (red != null)
			red.put("status", "1");
		if (group) {
			JSONObject post = new JSONObject();
			post.put("share_id", s.nextId("posts", "share_id"));
			post.put("uid", u.getString("uid"));
			post.put("content", "我发起了拼单，快来帮我付一份吧！");
			post.put("imgs", new JSONArray());
			post.getJSONArray("imgs").add(s.item(items.getJSONObject(0).get("item_id")).getString("item_img"));
			post.put("is_zuopin", "0");
			post.put("create_time", s.now());
			post.put("likes", new JSONArray());
			post.put("replies", new JSONArray());
			post.put("at_uids", "");
			post.put("fwd_share_id", "0");
			post.put("oid", o.getString("oid"));
			s.table("posts").add(post);
		}
		JSONObject r = ok("下单成功", o.getString("order_no"));
		r.put("oid", o.getString("oid"));
		if ("微信支付".equals(payType))
			r.put("prepayinfo", prepay(s, "order", u.getString("uid"), o.getString("amount"), o.getString("oid")));
		return r;
	}

	/** An order as Ss_OrderDetailInfo. */
	public static JSONObject view(ShopServer s, JSONObject o) {
		JSONObject r = pick(o, "oid", "order_no", "order_type", "status", "create_time", "amount", "pay_mode", "phone",
				"receiver", "store_id", "send_mode", "send_charge", "address_text", "hair_id", "joinNO", "join_price", "join_total");
		JSONObject store = s.find("stores", "store_id", o.get("store_id")), hair = s.user(o.get("hair_id"));
		r.put("cate_type", o.getString("order_type"));
		r.put("store_name", store == null ? "" : store.getString("store_name"));
		r.put("kf_phone", s.settings().getString("kf_phone"));
		r.put("avatar", hair == null ? "" : hair.getString("avatar"));
		r.put("real_name", hair == null ? "" : hair.getString("real_name"));
		int num = 0;
		JSONArray items = new JSONArray();
		for (Object l : o.getJSONArray("items")) {
			items.add(ShopActions.line(s, (JSONObject) l));
			num += (int) num(((JSONObject) l).get("num"));
		}
		r.put("num", String.valueOf(num));
		r.put("items", items);
		String code = "";
		for (Object c : o.getJSONArray("check_codes"))
			if (code.isEmpty() && "0".equals(((JSONObject) c).getString("status")))
				code = ((JSONObject) c).getString("check_code");
		r.put("check_code", code);
		r.put("join_count", String.valueOf(o.getJSONArray("join_data").size()));
		r.put("join_data", shares(s, o));
		return r;
	}

	/** The shares paid on a group order, as Ss_PayCountUserInfo. */
	static JSONArray shares(ShopServer s, JSONObject o) {
		JSONArray r = new JSONArray();
		for (Object d : o.getJSONArray("join_data")) {
			JSONObject row = pick((JSONObject) d, "uid", "amount", "pay_mode", "create_time", "buy_num"), u = s.user(row.get("uid"));
			row.put("nick_name", u == null ? "微信好友" : u.getString("nick_name"));
			row.put("avatar", u == null ? "" : u.getString("avatar"));
			r.add(row);
		}
		return r;
	}

	/** Takes an amount from a user's balance (and writes the balance log), or tells why not. */
	public static String debit(ShopServer s, JSONObject u, double amount, String orderNo) {
		if (num(u.get("balance")) < amount - 0.005)
			return "余额不足，请先充值";
		u.put("balance", money(num(u.get("balance")) - amount));
		JSONObject log = new JSONObject();
		log.put("uid", u.getString("uid"));
		log.put("type", "消费");
		log.put("money", money(amount));
		log.put("order_no", orderNo);
		log.put("create_date", s.now());
		log.put("balance", u.getString("balance"));
		s.table("balance_log").add(log);
		return null;
	}

	/** Marks an order paid: status 1, the items' sales counted, a check code per service unit. */
	public static void paid(ShopServer s, JSONObject o) {
		o.put("status", "1");
		o.put("pay_time", s.now());
		for (Object l : o.getJSONArray("items")) {
			JSONObject line = (JSONObject) l, item = s.item(line.get("item_id"));
			int n = (int) num(line.get("num"));
			item.put("order_count", String.valueOf((int) num(item.get("order_count")) + n));
			for (int i = 0; "0".equals(o.getString("order_type")) && i < n; i++) {
				JSONObject code = new JSONObject();
				code.put("item_id", item.getString("item_id"));
				code.put("check_code", s.digits(10));
				code.put("status", "0");
				code.put("check_date", "");
				o.getJSONArray("check_codes").add(code);
			}
		}
	}

	/** One share of a group order paid by uid; the last share makes the order paid. */
	static void share(ShopServer s, JSONObject o, String uid, String payMode) {
		JSONObject d = new JSONObject();
		d.put("uid", uid);
		d.put("amount", o.getString("join_price"));
		d.put("pay_mode", payMode);
		d.put("create_time", s.now());
		d.put("buy_num", "1");
		o.getJSONArray("join_data").add(d);
		if (o.getJSONArray("join_data").size() >= num(o.get("join_total")))
			paid(s, o);
	}

	/**
	 * A WeChat prepay (row of "prepays"): its prepayinfo text for the app's pay call. When the pay
	 * service reports it paid (ShopServer.wxPaid or GET /wxpay/notify), the action
	 * "wx_paid_<kind>" runs with the row (uid, amount, ref) as vars.
	 */
	public static String prepay(ShopServer s, String kind, String uid, String amount, String ref) {
		JSONObject p = new JSONObject();
		p.put("action", "wx_paid_" + kind);
		// The prepayid is made up locally in this stub, unlike WeChat Pay, which issues it from
		// its unified order call.
		p.put("prepayid", "wx" + s.now().replaceAll("\\D", "") + s.digits(8));
		p.put("uid", uid);
		p.put("amount", amount);
		p.put("ref", ref);
		p.put("paid", "0");
		s.table("prepays").add(p);
		JSONObject info = new JSONObject();
		info.put("appid", s.settings().getString("wx_appid"));
		info.put("partnerid", s.settings().getString("wx_partnerid"));
		info.put("prepayid", p.getString("prepayid"));
		info.put("package", "Sign=WXPay");
		info.put("noncestr", s.digits(16));
		info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The sign is random digits in this stub, unlike WeChat Pay, where it is a signature over
		// the other pay fields made with the merchant key.
		info.put("sign", s.digits(32));
		info.put("notify_url", s.base() + "wxpay/notify?prepayid=" + p.getString("prepayid"));
		return info.toJSONString();
	}
}
