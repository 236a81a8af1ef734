// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// user centre, profile, avatar, addresses (server.md §2.2) and the member levels (member_def_get).
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class UserActions {
	/** Kept on the user row, never sent. */
	static final String[] PRIVATE = { "cart", "collect", "follows", "remarks", "praises", "news_time" };

	public static void register(Map<String, Action> m) {
		m.put("user_center_data_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			JSONObject def = member(s, u), store = s.find("stores", "store_id", u.get("store_id"));
			JSONObject r = pick(u, "nick_name", "avatar", "score", "balance", "mem_level", "mem_deadline", "store_id");
			r.put("level_name", def.getString("name"));
			r.put("mem_times", def.getString("times"));
			r.put("mem_amount", def.getString("amount"));
			r.put("mem_pre_amount", def.getString("pre_amount"));
			r.put("store_name", store == null ? "" : store.getString("store_name"));
			int red = 0;
			for (JSONObject p : s.rows("redpackets", "uid", u.get("uid")))
				if ("0".equals(redStatus(s, p)))
					red++;
			r.put("red_count", String.valueOf(red));
			return ok("成功", r);
		});
		m.put("member_def_get", (s, v) -> {
			JSONObject r = ok("成功", s.table("members"));
			r.put("mem_img", s.settings().getString("mem_img"));
			return r;
		});
		m.put("user_home_data_get", (s, v) -> {
			JSONObject me = s.user(v.get("uid")), u = s.user(v.get("cuid"));
			if (u == null)
				return fail("用户不存在");
			JSONObject r = pick(u, "gid", "nick_name", "avatar", "district_title");
			r.put("district", r.remove("district_title"));
			r.put("sex", "0".equals(u.getString("sex")) ? "女" : "男");
			String birthday = u.getString("birthday");
			r.put("age", empty(birthday) ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR)
					- Integer.parseInt(birthday.substring(0, 4))));
			String remark = me == null ? null : me.getJSONObject("remarks").getString(u.getString("uid"));
			r.put("remark", remark == null ? "" : remark);
			r.put("isfav", follows(me, u) ? "1" : "0");
			JSONArray fav = new JSONArray(), friends = new JSONArray();
			for (JSONObject o : s.rows("users", null, null)) {
				if (follows(u, o))
					fav.add(pick(o, "uid", "avatar", "nick_name"));
				if (follows(o, u))
					friends.add(pick(o, "uid", "avatar", "nick_name"));
			}
			r.put("fav", fav);
			r.put("friends", friends);
			return ok("成功", r);
		});
		m.put("user_set_data_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			for (String k : new String[] { "avatar", "nick_name", "sex", "birthday", "district_id" })
				if (!empty(v.get(k)))
					u.put(k, v.getString(k));
			if (!empty(v.get("district_id")))
				u.put("district_title", s.areaText(v.get("district_id")));
			if (u.getString("birthday").length() == 10)
				u.put("birthday", u.getString("birthday") + " 00:00:00");
			return ok("修改成功", view(s, u));
		});
		m.put("user_avatar_set", (s, v) -> setField(s, v, "avatar"));
		m.put("user_circel_img_set", (s, v) -> setField(s, v, "circle_img"));
		m.put("user_remark_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null || s.user(v.get("cuid")) == null)
				return fail("用户不存在");
			u.getJSONObject("remarks").put(v.getString("cuid"), v.getString("remark"));
			return ok("备注成功", null);
		});
		m.put("user_info_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("用户不存在");
			// flat (syncLoginInfo) and under "info" with the user's pictures (getUserInfo) at once
			JSONObject r = view(s, u);
			r.put("info", view(s, u));
			JSONArray pics = new JSONArray();
			for (JSONObject p : s.rows("posts", "uid", u.get("uid")))
				for (Object img : p.getJSONArray("imgs")) {
					JSONObject pic = pick(p, "uid", "share_id", "content", "create_time");
					pic.put("src", img);
					pic.put("thumb", img);
					pics.add(pic);
				}
			r.put("user_pic_list", pics);
			return ok("成功", r);
		});
		m.put("address_list_get", (s, v) -> {
			List<Object> r = new ArrayList<>();
			for (JSONObject a : page(s.rows("addresses", "uid", v.get("uid")), v.get("page")))
				r.add(address(s, a));
			return ok("成功", r);
		});
		m.put("user_address_set", (s, v) -> {
			if (s.user(v.get("uid")) == null)
				return fail("请先登录");
			if (empty(v.get("contact_user")) || empty(v.get("address_phone")) || empty(v.get("address_detail")))
				return fail("请填写完整的收货信息");
			JSONObject a = s.find("addresses", "address_id", v.get("address_id"));
			if (a == null) {
				a = new JSONObject();
				a.put("address_id", s.nextId("addresses", "address_id"));
				a.put("uid", v.getString("uid"));
				a.put("isdefault", s.rows("addresses", "uid", v.get("uid")).isEmpty() ? "1" : "0");
				s.table("addresses").add(a);
			}
			for (String k : new String[] { "district_id", "address_detail", "contact_user", "address_phone" })
				a.put(k, v.getString(k));
			return ok("保存成功", a.getString("address_id"));
		});
		m.put("user_address_delete", (s, v) -> {
			JSONObject a = s.find("addresses", "address_id", v.get("address_id"));
			if (a == null)
				return fail("地址不存在");
			s.table("addresses").remove(a);
			List<JSONObject> rest = s.rows("addresses", "uid", a.get("uid"));
			if ("1".equals(a.getString("isdefault")) && !rest.isEmpty())
				rest.get(0).put("isdefault", "1");
			return ok("删除成功", null);
		});
		m.put("default_address_set", (s, v) -> {
			JSONObject a = s.find("addresses", "address_id", v.get("address_id"));
			if (a == null || !eq(a.get("uid"), v.get("uid")))
				return fail("地址不存在");
			for (JSONObject o : s.rows("addresses", "uid", v.get("uid")))
				o.put("isdefault", o == a ? "1" : "0");
			return ok("设置成功", "设置成功");
		});
		m.put("default_address_get", (s, v) -> {
			for (JSONObject a : s.rows("addresses", "uid", v.get("uid")))
				if ("1".equals(a.getString("isdefault")))
					return ok("成功", address(s, a));
			return fail("暂无收货地址");
		});
	}

	/** The signed-in user as the app stores it: Ss_UserBean keys and the older UserInfoBean keys. */
	public static JSONObject view(ShopServer s, JSONObject u) {
		JSONObject r = copy(u);
		for (String k : PRIVATE)
			r.remove(k);
		String uid = u.getString("uid");
		int fans = 0, likes = 0, shares = 0, orders = 0, good = 0, middle = 0, bad = 0;
		for (JSONObject o : s.rows("users", null, null))
			if (follows(o, u))
				fans++;
		for (JSONObject p : s.rows("posts", "uid", uid)) {
			shares++;
			likes += p.getJSONArray("likes").size();
		}
		for (JSONObject o : s.rows("orders", "hair_id", uid))
			orders++;
		for (JSONObject e : s.rows("evaluations", "hair_id", uid)) {
			double score = num(e.get("score"));
			if (score >= 4)
				good++;
			else if (score >= 3)
				middle++;
			else
				bad++;
		}
		JSONObject store = s.find("stores", "store_id", u.get("store_id"));
		JSONObject district = s.area(u.get("district_id")), city = district == null ? null : s.area(district.get("pid"));
		JSONObject province = city == null ? null : s.area(city.get("pid"));
		r.put("fav_count", String.valueOf(fans));
		r.put("like_count", String.valueOf(likes));
		r.put("gender", "0".equals(u.getString("sex")) ? 0 : 1);
		r.put("shareNo", uid);
		r.put("avatar_big", u.getString("avatar"));
		r.put("distance", 0);
		r.put("reg_time", u.getString("create_time"));
		r.put("last_time", System.currentTimeMillis() / 1000);
		r.put("mobile", u.getString("phone"));
		r.put("province", province == null ? "" : province.getString("name"));
		r.put("province_id", province == null ? "0" : province.getString("id"));
		r.put("city", city == null ? "" : city.getString("name"));
		r.put("city_id", city == null ? "0" : city.getString("id"));
		r.put("salon", store != null ? store.getString("store_name") : u.containsKey("salon") ? u.getString("salon") : "");
		r.put("shares", shares);
		r.put("order_count", String.valueOf(orders));
		r.put("good_order", String.valueOf(good));
		r.put("middle_order", String.valueOf(middle));
		r.put("bad_order", String.valueOf(bad));
		return r;
	}

	static boolean follows(JSONObject who, JSONObject whom) {
		return who != null && whom != null && who.getJSONArray("follows").contains(whom.getString("uid"));
	}

	/** The member level (members row) of a user. */
	public static JSONObject member(ShopServer s, JSONObject u) {
		JSONObject def = s.find("members", "def_id", u.get("mem_level"));
		return def != null ? def : s.table("members").getJSONObject(0);
	}

	/** A red packet's status: "1" used, "2" expired (past deadline_end), else "0". */
	public static String redStatus(ShopServer s, JSONObject p) {
		if ("1".equals(p.getString("status")))
			return "1";
		return s.now().compareTo(p.getString("deadline_end")) > 0 ? "2" : "0";
	}

	/** An address as Ss_AddressInfo. */
	public static JSONObject address(ShopServer s, JSONObject a) {
		JSONObject r = pick(a, "address_id", "contact_user", "address_phone", "district_id", "address_detail", "isdefault");
		String phone = a.getString("address_phone");
		r.put("address_phone_m", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
		r.put("district", s.areaText(a.get("district_id")));
		return r;
	}

	private static Object setField(ShopServer s, JSONObject v, String field) {
		JSONObject u = s.user(v.get("uid"));
		if (u == null)
			return fail("请先登录");
		if (empty(v.get("img")) || !v.getString("img").startsWith("http"))
			return fail("图片上传失败");
		u.put(field, v.getString("img"));
		return ok("修改成功", v.getString("img"));
	}
}
