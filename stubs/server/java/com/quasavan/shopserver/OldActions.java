// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// the older calls (server.md §2.11 and those of the screens in views/), on the same users, stores,
// posts and evaluations as the newer ones: stylists' shop pages ("xiu_stores"), coins, the salon's
// store (stores' owner_uid) and its pictures ("store_pics"), orders on works ("busi_orders").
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

	/** Orders on a stylist's work (a post with a price). */
	static void busi(Map<String, Action> m) {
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
}
