// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// the older calls (server.md §2.11 and those of the screens in views/), on the same users, stores,
// posts and evaluations as the newer ones: stylists' shop pages ("xiu_stores"), coins, the salon's
// store (stores' owner_uid) and its pictures ("store_pics"), orders on works ("busi_orders"),
// messages ("messages"), notices ("notices", left by CircleActions too), feedback ("feedbacks").
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class OldActions {
	public static void register(Map<String, Action> m) {
		Action sms = m.get("sms_code_get"), register = m.get("user_register_set");
		m.put("sms_code_get", (s, v) -> {
			// Types 1 and 2 mean registering and resetting a password in the newer screens, and the
			// other way round in the older ones (RegisterUser 2, ForgetPassword 1), with the same
			// request: the code is made whatever the phone's state, and user_register_set,
			// get_password and find_password_set refuse a phone that does not fit.
			String phone = v.getString("phone");
			if (!"1".equals(v.getString("type")) && !"2".equals(v.getString("type")))
				return sms.handle(s, v);
			if (empty(phone) || !phone.matches("1\\d{10}"))
				return fail("请输入正确的手机号");
			JSONObject r = new JSONObject();
			r.put("sms_code", AccountActions.sms(s, phone));
			return ok("验证码已发送", r);
		});
		m.put("user_register_set", (s, v) -> {
			if (!v.containsKey("mobile"))
				return register.handle(s, v);
			if (!eq(v.get("password"), v.get("confirm_password")))
				return fail("两次密码不一致");
			JSONObject r = (JSONObject) register.handle(s, v), u = s.userByPhone(v.get("mobile"));
			if (r.getIntValue("status") != 1)
				return r;
			u.put("gid", eq(v.get("gid"), 8) ? "1" : "0"); // the older screens' 8 = stylist, 7 = customer
			u.put("coin", num(v.get("coin")));
			u.put("qq_id", empty(v.get("qq_openid")) ? "" : v.getString("qq_openid"));
			u.put("sina_id", empty(v.get("sina_openid")) ? "" : v.getString("sina_openid"));
			for (String k : new String[] { "email", "referee" })
				u.put(k, empty(v.get(k)) ? "" : v.getString(k));
			return ok("注册成功", UserActions.view(s, u));
		});
		m.put("xiu_store_get", (s, v) -> {
			JSONObject x = s.find("xiu_stores", "uid", v.get("uid"));
			if (s.user(v.get("uid")) == null)
				return fail("用户不存在");
			JSONObject r = new JSONObject();
			for (String k : new String[] { "params0", "params1", "params2" })
				r.put(k, x == null ? new JSONArray() : x.getJSONArray(k));
			return ok("成功", r);
		});
		m.put("xiu_store", (s, v) -> {
			if (s.user(v.get("uid")) == null)
				return fail("用户不存在");
			s.table("xiu_stores").removeAll(s.rows("xiu_stores", "uid", v.get("uid")));
			JSONObject x = pick(v, "uid", "type", "params0", "params1", "params2");
			x.put("uid", v.getString("uid"));
			s.table("xiu_stores").add(x);
			return ok("保存成功", null);
		});
		m.put("coin_change", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("用户不存在");
			double coin = num(u.get("coin")) + num(v.get("coin"));
			if (coin < 0)
				return fail("修店币不足");
			u.put("coin", coin);
			return ok("成功", null);
		});
		m.put("store_get", (s, v) -> {
			JSONObject st = s.find("stores", "owner_uid", v.get("uid"));
			return st == null ? fail("您还没有店铺") : ok("成功", shop(st));
		});
		m.put("manage_store", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), st = s.find("stores", "owner_uid", v.get("uid"));
			if (u == null)
				return fail("用户不存在");
			if (empty(v.get("storename")) || empty(v.get("storeaddress")))
				return fail("请填写店铺名称和地址");
			if (st == null) {
				st = new JSONObject();
				st.put("store_id", s.nextId("stores", "store_id"));
				st.put("owner_uid", u.getString("uid"));
				st.put("store_img", s.img("store_" + st.getString("store_id") + ".png"));
				st.put("store_phone", u.getString("phone"));
				st.put("district_id", u.getString("district_id"));
				s.table("stores").add(st);
			}
			st.put("store_name", v.getString("storename"));
			st.put("address_detail", v.getString("storeaddress"));
			st.put("lng", v.getString("lng"));
			st.put("lat", v.getString("lat"));
			return ok("修改成功", shop(st));
		});
		m.put("store_viewpic_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), st = s.find("stores", "owner_uid", v.get("uid"));
			if (u == null)
				return fail("用户不存在");
			JSONObject r = new JSONObject();
			r.put("viewpics", s.rows("store_pics", "uid", u.get("uid")));
			r.put("lat", num((st != null ? st : u).get("lat")));
			r.put("lng", num((st != null ? st : u).get("lng")));
			return ok("成功", r);
		});
		m.put("store_viewpic_set", (s, v) -> {
			JSONArray pics = v.getJSONArray("pics"), added = new JSONArray();
			if (s.user(v.get("uid")) == null)
				return fail("用户不存在");
			if (pics == null || pics.isEmpty())
				return fail("图片上传失败");
			for (Object src : pics) {
				JSONObject p = new JSONObject();
				p.put("vid", s.nextId("store_pics", "vid"));
				p.put("uid", v.getString("uid"));
				p.put("src", src);
				p.put("dateline", s.now());
				s.table("store_pics").add(p);
				added.add(p);
			}
			JSONObject r = new JSONObject();
			r.put("viewpics", added);
			return ok("上传成功", r);
		});
		m.put("store_viewpic_del", (s, v) -> {
			JSONObject p = s.find("store_pics", "vid", v.get("vid"));
			if (p == null || !eq(p.get("uid"), v.get("uid")))
				return fail("图片不存在");
			s.table("store_pics").remove(p);
			return ok("删除成功", null);
		});
		m.put("user_home_comment_get", (s, v) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject e : s.rows("evaluations", "hair_id", v.get("uid"))) {
				JSONObject c = pick(e, "uid", "create_time", "info");
				c.put("nick_name", s.user(e.get("uid")).getString("nick_name"));
				c.put("dateline", c.remove("create_time"));
				c.put("content", c.remove("info"));
				list.add(0, c);
			}
			return ok("成功", page(list, v.get("page")));
		});
		busi(m);
		others(m);
	}

	/** A salon's store as ShopBean reads it. */
	static JSONObject shop(JSONObject st) {
		JSONObject r = pick(st, "store_id", "owner_uid", "store_name", "address_detail", "lat", "lng");
		r.put("id", r.remove("store_id"));
		r.put("uid", r.remove("owner_uid"));
		r.put("storename", r.remove("store_name"));
		r.put("storeaddress", r.remove("address_detail"));
		r.put("lat", String.valueOf(num(r.get("lat"))));
		r.put("lng", String.valueOf(num(r.get("lng"))));
		return r;
	}

	/** Orders on a stylist's work (a post with a price), their evaluations and the stylist's settlement. */
	static void busi(Map<String, Action> m) {
		m.put("busi_order_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), o = s.find("busi_orders", "oid", v.get("oid"));
			if (u == null)
				return fail("请先登录");
			if (!empty(v.get("oid")) && o == null)
				return fail("订单不存在");
			if (o == null) {
				JSONObject p = s.find("posts", "share_id", v.get("share_id"));
				if (p == null || empty(p.get("price")))
					return fail("该作品不能预约");
				int n = Math.max(1, (int) num(v.get("num")));
				double coin = num(v.get("pay_coin")), amount = Math.max(0, num(p.get("price")) * n - coin);
				if (coin > num(u.get("coin")))
					return fail("修店币不足");
				if (Math.abs(amount - num(v.get("pay_amount"))) > 0.005)
					return fail("支付金额有误，应付" + money(amount) + "元");
				o = new JSONObject();
				o.put("oid", s.nextId("busi_orders", "oid"));
				o.put("order_no", "Z" + s.now().replaceAll("\\D", "") + s.digits(4));
				o.put("uid", u.getString("uid"));
				o.put("share_id", p.getString("share_id"));
				o.put("hair_uid", p.getString("uid"));
				o.put("title", p.getString("content"));
				o.put("price", p.getString("price"));
				o.put("num", String.valueOf(n));
				o.put("pay_amount", money(amount));
				o.put("pay_coin", String.valueOf((int) coin));
				o.put("status", "0");
				o.put("check_code", "");
				o.put("settled", "0");
				o.put("order_time", s.now());
				s.table("busi_orders").add(o);
			}
			if (!"0".equals(o.getString("status")))
				return fail("该订单已支付");
			String mode = v.getString("pay_mode");
			o.put("pay_mode", mode);
			JSONObject r;
			if ("0".equals(mode)) {
				String refusal = OrderActions.debit(s, u, num(o.get("pay_amount")), o.getString("order_no"));
				if (refusal != null)
					return fail(refusal);
				busiPaid(s, o);
				return ok("支付成功", "支付成功");
			} else if ("2".equals(mode))
				r = ok("请完成支付", OrderActions.prepay(s, "busi", u.getString("uid"), o.getString("pay_amount"), o.getString("oid")));
			else
				r = ok("下单成功", pick(o, "title", "order_no", "pay_amount"));
			r.put("oid", o.getString("oid"));
			return r;
		});
		m.put("wx_paid_busi", (s, p) -> {
			JSONObject o = s.find("busi_orders", "oid", p.get("ref"));
			if (o == null || !"0".equals(o.getString("status")))
				return fail("订单不能支付");
			busiPaid(s, o);
			return ok("支付成功", null);
		});
		m.put("busi_order_get", (s, v) -> {
			boolean hair = v.containsKey("hair_uid");
			JSONArray r = new JSONArray();
			for (JSONObject o : s.rows("busi_orders", hair ? "hair_uid" : "uid", v.get(hair ? "hair_uid" : "uid")))
				if (!v.containsKey("status") || eq(o.get("status"), v.get("status")))
					r.add(0, busiView(s, o));
			return ok("成功", r);
		});
		m.put("busi_order_detail_get", (s, v) -> {
			JSONObject o = s.find("busi_orders", "oid", v.get("oid"));
			if (o == null)
				return fail("订单不存在");
			JSONObject r = busiView(s, o), p = s.find("posts", "share_id", o.get("share_id")), pic = new JSONObject();
			if (p != null) {
				pic = pick(p, "uid", "share_id", "content", "price", "create_time");
				pic.put("title", p.getString("content"));
				pic.put("src", r.getString("thumb"));
				pic.put("thumb", r.getString("thumb"));
				pic.putAll(pick(s.user(p.get("uid")), "nick_name", "avatar"));
			}
			r.put("piclist", pic);
			return ok("成功", r);
		});
		m.put("busi_order_delete", (s, v) -> {
			JSONObject o = s.find("busi_orders", "oid", v.get("oid"));
			if (o == null || !eq(o.get("status"), v.get("curstatus")))
				return fail("订单状态已变化，请刷新");
			s.table("busi_orders").remove(o);
			return ok("删除成功", null);
		});
		m.put("order_status_update", (s, v) -> {
			JSONObject o = s.find("busi_orders", "oid", v.get("oid"));
			if (o == null || !eq(o.get("status"), v.get("curstatus")))
				return fail("订单状态已变化，请刷新");
			o.put("status", v.getString("status"));
			return ok("修改成功", null);
		});
		m.put("busi_evaluate_set", (s, v) -> {
			JSONObject o = s.find("busi_orders", "oid", v.get("oid"));
			if (o == null || !eq(o.get("uid"), v.get("uid")))
				return fail("订单不存在");
			if (s.find("evaluations", "busi_oid", o.get("oid")) != null)
				return fail("该订单已评价");
			if (num(v.get("level")) <= 0)
				return fail("请为本次服务评分");
			JSONObject e = new JSONObject();
			JSONArray imgs = new JSONArray();
			for (String src : String.valueOf(v.get("pics")).split(";"))
				if (src.startsWith("http"))
					imgs.add(src);
			e.put("evl_id", s.nextId("evaluations", "evl_id"));
			e.put("uid", o.getString("uid"));
			e.put("oid", "");
			e.put("busi_oid", o.getString("oid"));
			e.put("share_id", o.getString("share_id"));
			e.put("item_ids", new JSONArray());
			e.put("store_id", "");
			e.put("hair_id", o.getString("hair_uid"));
			e.put("score", v.getString("level"));
			e.put("info", empty(v.get("content")) ? "" : v.getString("content"));
			e.put("imgs", imgs);
			e.put("create_time", s.now());
			s.table("evaluations").add(e);
			return ok("评价成功", null);
		});
		m.put("busi_evaluate_list_get", (s, v) -> {
			boolean byUser = v.containsKey("uid");
			JSONArray r = new JSONArray();
			for (JSONObject e : s.rows("evaluations", byUser ? "hair_id" : "share_id", v.get(byUser ? "uid" : "share_id")))
				if (!v.containsKey("type") || (int) num(e.get("score")) == (int) num(v.get("type"))) {
					JSONObject u = s.user(e.get("uid")), row = pick(e, "uid", "create_time", "info");
					row.put("content", row.remove("info"));
					row.put("level", String.valueOf((int) num(e.get("score"))));
					row.put("credits", u.getString("score"));
					row.putAll(pick(u, "nick_name", "avatar"));
					row.put("pics", e.getJSONArray("imgs"));
					r.add(0, row);
				}
			return ok("成功", r);
		});
		m.put("busi_balance_get", (s, v) -> {
			JSONArray r = new JSONArray();
			for (JSONObject o : unsettled(s, v.get("uid")))
				r.add(busiView(s, o));
			return ok("成功", r);
		});
		m.put("busi_balance_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			List<JSONObject> orders = unsettled(s, v.get("uid"));
			if (u == null || orders.isEmpty())
				return fail("暂无可结算的订单");
			double sum = 0;
			for (JSONObject o : orders) {
				o.put("settled", "1");
				sum += num(o.get("pay_amount"));
			}
			u.put("balance", money(num(u.get("balance")) + sum));
			JSONObject log = new JSONObject();
			log.put("uid", u.getString("uid"));
			log.put("type", "收入");
			log.put("money", money(sum));
			log.put("order_no", "");
			log.put("create_date", s.now());
			log.put("balance", u.getString("balance"));
			s.table("balance_log").add(log);
			return ok("结算成功", null);
		});
	}

	/** Paid: a check code for the visit, the coins used taken from the buyer. */
	static void busiPaid(ShopServer s, JSONObject o) {
		JSONObject u = s.user(o.get("uid"));
		o.put("status", "1");
		o.put("check_code", s.digits(8));
		u.put("coin", num(u.get("coin")) - num(o.get("pay_coin")));
	}

	/** A stylist's paid orders on works not yet settled into the balance. */
	static List<JSONObject> unsettled(ShopServer s, Object hairUid) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : s.rows("busi_orders", "hair_uid", hairUid))
			if (!"0".equals(o.getString("status")) && !"1".equals(o.getString("settled")))
				r.add(o);
		return r;
	}

	/** An order on a work as ZOrderBean. */
	static JSONObject busiView(ShopServer s, JSONObject o) {
		JSONObject r = pick(o, "oid", "title", "price", "order_no", "check_code", "status", "order_time", "uid", "num", "share_id",
				"hair_uid", "pay_amount", "pay_mode", "pay_coin");
		JSONObject p = s.find("posts", "share_id", o.get("share_id")), u = s.user(o.get("uid"));
		r.put("thumb", p == null || p.getJSONArray("imgs").isEmpty() ? "" : p.getJSONArray("imgs").getString(0));
		r.put("avatar", u.getString("avatar"));
		r.put("user_coin", String.valueOf((int) num(u.get("coin"))));
		return r;
	}

	/** The rest of §2.11: settings' dictionaries and lists, feedback, messages, notices, hair packages. */
	static void others(Map<String, Action> m) {
		m.put("code_dict_get", (s, v) -> ok("成功", s.settings().getJSONObject("code_dict")));
		m.put("user_edit_soft_get", (s, v) -> ok("成功", s.settings().getJSONArray("soft")));
		m.put("soft_comment_set", (s, v) -> {
			if (empty(v.get("content")))
				return fail("请输入反馈内容");
			JSONObject f = pick(v, "uid", "content", "version", "os");
			f.put("opinion", f.remove("content"));
			f.put("answer", "");
			f.put("create_time", s.now());
			s.table("feedbacks").add(f);
			return ok("感谢您的反馈", null);
		});
		m.put("feedback", (s, v) -> {
			JSONArray r = new JSONArray();
			for (JSONObject f : s.rows("feedbacks", "uid", v.get("uid")))
				r.add(0, pick(f, "opinion", "answer"));
			return ok("成功", r);
		});
		m.put("user_msg_client_set", (s, v) -> {
			if (s.user(v.get("uid")) == null)
				return fail("用户不存在");
			s.table("push_clients").removeAll(s.rows("push_clients", "uid", v.get("uid")));
			s.table("push_clients").add(pick(v, "uid", "gt_clientid"));
			return ok("成功", null);
		});
		m.put("user_msg_center_get", (s, v) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject n : s.rows("notices", "tuid", v.get("uid"))) {
				JSONObject row = pick(n, "mcid", "type", "tuid", "uid", "comment_id", "message"), p = s.find("posts", "share_id", n.get("share_id"));
				row.putAll(pick(s.user(n.get("uid")), "nick_name", "avatar", "gid"));
				JSONObject share = new JSONObject();
				share.put("share_id", p == null ? "0" : p.getString("share_id"));
				share.put("uid", p == null ? "0" : p.getString("uid"));
				share.put("thumb", p == null || p.getJSONArray("imgs").isEmpty() ? "" : p.getJSONArray("imgs").getString(0));
				row.put("share", share);
				list.add(0, row);
			}
			return ok("成功", page(list, v.get("page")));
		});
		m.put("user_msg_center_del", (s, v) -> {
			JSONObject n = s.find("notices", "mcid", v.get("mcid"));
			if (n == null || !eq(n.get("tuid"), v.get("uid")))
				return fail("消息不存在");
			s.table("notices").remove(n);
			return ok("删除成功", null);
		});
		m.put("user_msg_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), t = s.user(v.get("tuid"));
			JSONArray pics = v.getJSONArray("pics");
			if (u == null || t == null)
				return fail("用户不存在");
			if (empty(v.get("message")) && (pics == null || pics.isEmpty()))
				return fail("请输入消息内容");
			JSONObject msg = pick(v, "message");
			msg.put("mid", s.nextId("messages", "mid"));
			msg.put("uid", u.getString("uid"));
			msg.put("tuid", t.getString("uid"));
			msg.put("src", pics == null || pics.isEmpty() ? "" : pics.getString(0));
			msg.put("time", s.now());
			s.table("messages").add(msg);
			CircleActions.notice(s, 1004, u, t.getString("uid"), null, "0", empty(v.get("message")) ? "[图片]" : v.getString("message"));
			return ok("发送成功", null);
		});
		m.put("user_msg_get", (s, v) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject msg : dialog(s, v.get("uid"), v.get("tuid"))) {
				JSONObject row = pick(msg, "uid", "message", "src", "time");
				row.putAll(pick(s.user(msg.get("uid")), "avatar", "nick_name"));
				row.put("dateline", seconds(msg.get("time")));
				row.put("width", empty(msg.get("src")) ? 0 : 200);
				row.put("height", empty(msg.get("src")) ? 0 : 160);
				list.add(0, row);
			}
			return ok("成功", page(list, v.get("page")));
		});
		m.put("user_msg_list_get", (s, v) -> {
			List<Object> partners = new ArrayList<>();
			JSONArray r = new JSONArray();
			for (JSONObject msg : s.rows("messages", null, null)) {
				Object other = eq(msg.get("uid"), v.get("uid")) ? msg.get("tuid") : eq(msg.get("tuid"), v.get("uid")) ? msg.get("uid") : null;
				if (other != null && !partners.contains(String.valueOf(other)))
					partners.add(String.valueOf(other));
			}
			for (Object other : partners) {
				List<JSONObject> d = dialog(s, v.get("uid"), other);
				JSONObject last = d.get(d.size() - 1), f = s.user(last.get("uid")), t = s.user(last.get("tuid"));
				JSONObject row = pick(last, "time", "message");
				row.put("mlid", last.getString("mid"));
				row.put("num", d.size());
				row.put("fuid", f.getString("uid"));
				row.put("tuid", t.getString("uid"));
				row.put("avatar", s.user(other).getString("avatar"));
				row.put("f_nick_name", f.getString("nick_name"));
				row.put("f_gid", f.getString("gid"));
				row.put("t_nick_name", t.getString("nick_name"));
				row.put("t_gid", t.getString("gid"));
				r.add(0, row);
			}
			return page(r, v.get("page")); // the app reads the body as a bare array
		});
		m.put("user_msg_list_del", (s, v) -> {
			JSONObject msg = s.find("messages", "mid", v.get("mlid"));
			if (msg == null || !eq(msg.get("uid"), v.get("uid")) && !eq(msg.get("tuid"), v.get("uid")))
				return fail("会话不存在");
			s.table("messages").removeAll(dialog(s, msg.get("uid"), msg.get("tuid")));
			return ok("删除成功", null);
		});
		m.put("hairsoft_list_class_get", (s, v) -> {
			JSONArray r = new JSONArray(), have = v.getJSONArray("ids");
			for (Object o : s.settings().getJSONArray("hairsoft")) {
				JSONObject pkg = (JSONObject) o;
				if (have == null || !have.contains(pkg.getIntValue("ID")))
					r.add(pick(pkg, "ID", "UpdateThumb", "UpdateName", "UpdateTime"));
			}
			return ok("成功", r);
		});
		m.put("hairsoft_list_info_get", (s, v) -> {
			for (Object o : s.settings().getJSONArray("hairsoft"))
				if (eq(((JSONObject) o).get("ID"), v.get("pack_id")))
					return ok("成功", ((JSONObject) o).getJSONArray("hairs"));
			return fail("发型包不存在");
		});
	}

	/** The messages between two users, oldest first. */
	static List<JSONObject> dialog(ShopServer s, Object a, Object b) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject msg : s.rows("messages", null, null))
			if (eq(msg.get("uid"), a) && eq(msg.get("tuid"), b) || eq(msg.get("uid"), b) && eq(msg.get("tuid"), a))
				r.add(msg);
		return r;
	}
}
