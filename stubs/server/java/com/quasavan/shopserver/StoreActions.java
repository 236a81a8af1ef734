// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// stylists (users with gid "1" and a store_id; "praises" = the uids who praised them), stores with
// coordinates and districts, certification requests ("hair_cards") and the areas (server.md §2.8).
// provice_city_get runs the SQL condition the screens send over the areas, loaded into a private
// in-memory H2 database as the table s_areas(id, pid, name, alias, level).
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.quasavan.shopserver.ShopServer.*;

public class StoreActions {
	static final String[] AREA = { "id", "pid", "name", "alias", "level" };

	public static void register(Map<String, Action> m) {
		m.put("hair_list_get", (s, v) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject u : s.rows("users", "gid", "1"))
				if ((all(v.get("store_id")) || eq(u.get("store_id"), v.get("store_id")))
						&& (all(v.get("district_id")) || within(s, district(s, u), v.get("district_id"))))
					list.add(u);
			if ("1".equals(v.getString("order_type")))
				list.sort(Comparator.comparingDouble(u -> -score(s, u)));
			else if ("2".equals(v.getString("order_type")))
				list.sort(Comparator.comparingDouble(u -> {
					double km = km(v.get("lng"), v.get("lat"), store(s, u).get("lng"), store(s, u).get("lat"));
					return km < 0 ? Double.MAX_VALUE : km;
				}));
			return ok("成功", hairs(s, page(list, v.get("page")), v));
		});
		m.put("hair_home_data_get", (s, v) -> {
			JSONObject me = s.user(v.get("uid")), u = s.user(v.get("cuid"));
			if (u == null)
				return fail("发型师不存在");
			JSONObject r = pick(u, "uid", "nick_name", "gid", "avatar", "intro", "desc"), st = store(s, u);
			r.putAll(pick(UserActions.view(s, u), "like_count", "order_count"));
			r.put("design_type", designName(s, u.get("design_type")));
			r.put("store_name", st.getString("store_name"));
			r.put("address_detail", st.getString("address_detail"));
			r.put("praise_count", String.valueOf(u.getJSONArray("praises").size()));
			r.put("is_praise", me != null && u.getJSONArray("praises").contains(me.getString("uid")) ? "1" : "0");
			r.put("isfav", UserActions.follows(me, u) ? "1" : "0");
			return ok("成功", r);
		});
		m.put("hair_praise_set", (s, v) -> {
			JSONObject me = s.user(v.get("uid")), u = s.user(v.get("hair_uid"));
			if (me == null)
				return fail("请先登录");
			if (u == null || !"1".equals(u.getString("gid")))
				return fail("发型师不存在");
			JSONArray praises = u.getJSONArray("praises");
			if (praises.contains(me.getString("uid")))
				return fail("您已经赞过了");
			praises.add(me.getString("uid"));
			return ok("点赞成功", String.valueOf(praises.size()));
		});
		m.put("hair_card_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			if ("1".equals(u.getString("gid")))
				return fail("您已是认证发型师");
			if (empty(v.get("card_type")) || empty(v.get("card_no")) || empty(v.get("real_name")))
				return fail("请填写完整的认证信息");
			if (!String.valueOf(v.get("card_img1")).startsWith("http") || !String.valueOf(v.get("card_img2")).startsWith("http"))
				return fail("请上传证件照片");
			if (s.find("stores", "store_id", v.get("store_id")) == null)
				return fail("请选择门店");
			s.table("hair_cards").removeAll(s.rows("hair_cards", "uid", u.get("uid")));
			JSONObject card = pick(v, "uid", "card_type", "card_no", "real_name", "card_img1", "card_img2", "store_id");
			card.put("status", "0");
			card.put("create_time", s.now());
			s.table("hair_cards").add(card);
			return ok("提交成功", "认证申请已提交，请等待审核");
		});
		m.put("store_list_get", (s, v) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject st : s.rows("stores", null, null))
				if (all(v.get("district_id")) || within(s, st.get("district_id"), v.get("district_id")))
					list.add(st);
			list.sort(Comparator.comparingDouble(st -> {
				double km = km(v.get("lng"), v.get("lat"), st.get("lng"), st.get("lat"));
				return km < 0 ? Double.MAX_VALUE : km;
			}));
			JSONArray r = new JSONArray();
			for (JSONObject st : page(list, v.get("page"))) {
				JSONObject row = pick(st, "store_id", "store_name", "store_img", "store_phone", "address_detail");
				row.put("distance", distance(v, st));
				r.add(row);
			}
			return ok("成功", r);
		});
		m.put("store_detail_get", (s, v) -> {
			JSONObject st = s.find("stores", "store_id", v.get("store_id")), me = s.user(v.get("uid"));
			if (st == null)
				return fail("门店不存在");
			JSONObject r = pick(st, "store_id", "store_name", "address_detail", "store_phone", "store_img");
			int good = 0, middle = 0;
			List<JSONObject> evls = ProjectActions.evaluations(s, "3", st.get("store_id"));
			for (JSONObject e : evls)
				if (num(e.get("evl_score")) >= 4)
					good++;
				else if (num(e.get("evl_score")) >= 3)
					middle++;
			r.put("evl_count", String.valueOf(evls.size()));
			r.put("good_count", String.valueOf(good));
			r.put("middle_count", String.valueOf(middle));
			r.put("bad_count", String.valueOf(evls.size() - good - middle));
			r.put("my_percent", String.valueOf(evls.isEmpty() ? 0 : good * 100 / evls.size()));
			r.put("iscollect", me != null && me.getJSONObject("collect").getJSONArray("3").contains(st.getString("store_id")) ? "1" : "0");
			List<JSONObject> staff = new ArrayList<>();
			for (JSONObject u : s.rows("users", "store_id", st.get("store_id")))
				if ("1".equals(u.getString("gid")))
					staff.add(u);
			r.put("hair", hairs(s, page(staff, v.get("page")), v));
			return ok("成功", r);
		});
		m.put("district_store_get", (s, v) -> {
			JSONArray r = new JSONArray();
			for (JSONObject st : s.rows("stores", null, null)) {
				JSONObject d = pick(st, "district_id");
				if (!empty(d.get("district_id")) && !r.contains(d))
					r.add(d);
			}
			return ok("成功", r);
		});
		m.put("provice_city_get", (s, v) -> {
			try (Connection c = new org.h2.Driver().connect("jdbc:h2:mem:", new Properties())) {
				c.createStatement().execute("create table s_areas(id varchar(20), pid varchar(20), name varchar(100), alias varchar(100), level varchar(4))");
				try (PreparedStatement ps = c.prepareStatement("insert into s_areas values (?, ?, ?, ?, ?)")) {
					for (JSONObject a : s.rows("areas", null, null)) {
						for (int i = 0; i < AREA.length; i++)
							ps.setString(i + 1, a.getString(AREA[i]));
						ps.addBatch();
					}
					ps.executeBatch();
				}
				// the condition is the app's own (its screens build it): run as it is sent
				String sql = "select id, pid, name, alias, level from s_areas" + (empty(v.get("sfilter")) ? "" : " where " + v.getString("sfilter"));
				JSONArray r = new JSONArray();
				try (ResultSet rs = c.createStatement().executeQuery(sql)) {
					while (rs.next()) {
						JSONObject a = new JSONObject(new LinkedHashMap<>());
						for (int i = 0; i < AREA.length; i++)
							a.put(AREA[i], rs.getString(i + 1));
						r.add(a);
					}
				}
				return ok("成功", r);
			} catch (SQLException e) {
				return fail("地区查询有误: " + e.getMessage());
			}
		});
	}

	/** Distance from the request's lng/lat to a store, in hundredths of a km as the screens show it ("0" when unknown). */
	public static String distance(JSONObject v, JSONObject store) {
		double km = km(v.get("lng"), v.get("lat"), store.get("lng"), store.get("lat"));
		return km < 0 ? "0" : String.valueOf(Math.round(km * 100));
	}

	/** Stylists as Ss_HairStoreData for the request's viewer (uid) and position (lng, lat). */
	static JSONArray hairs(ShopServer s, List<JSONObject> stylists, JSONObject v) {
		JSONObject me = s.user(v.get("uid"));
		JSONArray r = new JSONArray();
		for (JSONObject u : stylists) {
			JSONObject row = pick(u, "uid", "real_name", "intro", "avatar", "gid"), st = store(s, u);
			row.put("is_fav", UserActions.follows(me, u) ? "1" : "0");
			row.put("order_count", UserActions.view(s, u).getString("order_count"));
			row.put("distance", distance(v, st));
			row.put("store_name", st.getString("store_name"));
			row.put("create_date", u.getString("create_time"));
			JSONArray img = new JSONArray();
			for (JSONObject p : s.rows("posts", "uid", u.get("uid")))
				for (Object src : p.getJSONArray("imgs"))
					if ("1".equals(p.getString("is_zuopin")) && img.size() < 4) {
						JSONObject h = new JSONObject();
						h.put("hair_img", src);
						h.put("uid", u.getString("uid"));
						img.add(h);
					}
			row.put("img", img);
			r.add(row);
		}
		return r;
	}

	/** The store a user works at (or is a member of); an empty row when none. */
	static JSONObject store(ShopServer s, JSONObject u) {
		JSONObject st = s.find("stores", "store_id", u.get("store_id"));
		return st != null ? st : pick(new JSONObject(), "store_id", "store_name", "address_detail", "lng", "lat", "district_id");
	}

	static Object district(ShopServer s, JSONObject u) {
		JSONObject st = s.find("stores", "store_id", u.get("store_id"));
		return st != null ? st.get("district_id") : u.get("district_id");
	}

	/** Whether the area id is the given area or lies under it (district, city, province). */
	static boolean within(ShopServer s, Object id, Object area) {
		for (int depth = 0; depth < 6 && !empty(id); depth++) {
			if (eq(id, area))
				return true;
			JSONObject a = s.area(id);
			id = a == null ? null : a.get("pid");
		}
		return false;
	}

	static boolean all(Object id) {
		return empty(id) || "0".equals(String.valueOf(id));
	}

	/** The average evaluation score of a stylist (0 without evaluations). */
	static double score(ShopServer s, JSONObject u) {
		double sum = 0;
		List<JSONObject> evls = s.rows("evaluations", "hair_id", u.get("uid"));
		for (JSONObject e : evls)
			sum += num(e.get("score"));
		return evls.isEmpty() ? 0 : sum / evls.size();
	}

	/** The name of a stylist grade (design_type) as the items' design prices give it. */
	static String designName(ShopServer s, Object type) {
		for (JSONObject i : s.rows("items", null, null))
			for (Object d : i.getJSONArray("design_prices"))
				if (eq(((JSONObject) d).get("design_type"), type))
					return ((JSONObject) d).getString("design_name");
		return "发型师";
	}
}
