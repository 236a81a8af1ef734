// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// hair services: home, category lists, details, evaluations, collections (server.md §2.3), and the
// views of the one item store (services type "0", goods type "1") that the shop and orders share.
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class ProjectActions {
	public static void register(Map<String, Action> m) {
		m.put("items_home_get", (s, v) -> {
			if ("1".equals(v.getString("type")))
				return ShopActions.home(s);
			JSONObject r = new JSONObject();
			r.put("cate", cates(s, "0", "0"));
			JSONArray hair = new JSONArray();
			for (JSONObject u : s.rows("users", "gid", "1"))
				hair.add(pick(u, "hair_img", "uid"));
			r.put("hair", hair);
			r.put("items", rows(s, flagged(s, "0", "is_tuijian")));
			r.put("banner", banners(s, "0"));
			return ok("成功", r);
		});
		m.put("items_list_get", (s, v) -> {
			JSONObject cate = s.find("cates", "cate_id", v.get("cate_id"));
			if (cate == null)
				return fail("分类不存在");
			List<JSONObject> items = sort(s, inCate(s, cate), v.getString("order_type"));
			JSONObject r = new JSONObject();
			r.put("items", rows(s, page(items, v.get("page"))));
			r.put("banner_url", cate.getString("banner_url"));
			r.put("banner_img", cate.getString("banner_img"));
			return ok("成功", r);
		});
		m.put("items_detail_get", (s, v) -> {
			JSONObject item = s.item(v.get("item_id")), u = s.user(v.get("uid"));
			if (item == null)
				return fail("该商品不存在");
			JSONObject r = new JSONObject(), detail = detail(s, item);
			detail.put("iscollect", u != null && collected(u, item) ? "1" : "0");
			r.put("Detail", detail);
			r.put("DesignPrice", item.getJSONArray("design_prices"));
			r.put("RelItems", rels(s, item));
			List<JSONObject> evls = evaluations(s, "1", item.get("item_id"));
			r.put("Evl", evls.subList(0, Math.min(3, evls.size())));
			r.put("EvlCount", String.valueOf(evls.size()));
			r.put("EvlOrder", evlOrders(s, u));
			return ok("成功", r);
		});
		m.put("evaluate_data_get", (s, v) -> ok("成功", evaluations(s, v.getString("type"), v.get("busi_id"))));
		m.put("items_collect_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			String type = v.getString("type");
			Object id = v.get("item_id");
			if ("3".equals(type) ? s.find("stores", "store_id", id) == null : s.item(id) == null)
				return fail("收藏的内容不存在");
			JSONArray list = u.getJSONObject("collect").getJSONArray(type);
			if (list.remove(String.valueOf(id)))
				return ok("已取消收藏", "0");
			list.add(String.valueOf(id));
			return ok("收藏成功", "1");
		});
		m.put("collect_list_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null) // 附近门店 asks for the stores of a signed-out user (uid "0") too: none
				return "0".equals(v.getString("uid")) ? ok("成功", new JSONArray()) : fail("请先登录");
			String type = v.getString("type");
			List<Object> r = new ArrayList<>();
			for (Object id : page(u.getJSONObject("collect").getJSONArray(type), v.get("page"))) {
				if (!"3".equals(type)) {
					r.add(row(s.item(id)));
					continue;
				}
				JSONObject st = s.find("stores", "store_id", id), row = pick(st, "store_id", "store_name",
						"store_img", "store_phone", "address_detail");
				row.put("distance", StoreActions.distance(v, st));
				r.add(row);
			}
			return ok("成功", r);
		});
	}

	/** Categories of a kind ("0" services, "1" shop) under a parent, as Ss_CateData. */
	static JSONArray cates(ShopServer s, String type, Object pid) {
		JSONArray r = new JSONArray();
		for (JSONObject c : s.rows("cates", "cate_pid", pid))
			if (type.equals(c.getString("type"))) {
				JSONObject row = pick(c, "cate_id", "cate_name", "cate_name_eng", "cate_desc", "cate_img", "mem_level", "cate_pid");
				double low = 0;
				for (JSONObject i : inCate(s, c))
					low = low == 0 ? num(i.get("item_price")) : Math.min(low, num(i.get("item_price")));
				row.put("cate_qbj", money(low));
				r.add(row);
			}
		return r;
	}

	/** The items of a category and of its sub-categories, in store order. */
	static List<JSONObject> inCate(ShopServer s, JSONObject cate) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject i : s.rows("items", null, null)) {
			JSONObject c = s.find("cates", "cate_id", i.get("cate_id"));
			if (c != null && (c == cate || eq(c.get("cate_pid"), cate.get("cate_id"))))
				r.add(i);
		}
		return r;
	}

	/** Items of a kind whose flag (is_hot, is_tuijian, is_tejia) is "1". */
	static List<JSONObject> flagged(ShopServer s, String type, String flag) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject i : s.rows("items", "type", type))
			if ("1".equals(i.getString(flag)))
				r.add(i);
		return r;
	}

	/** Sorted as the lists' order_type asks: "1" sales, "2" price, "3" evaluations, else as stored. */
	static List<JSONObject> sort(ShopServer s, List<JSONObject> items, String orderType) {
		if ("1".equals(orderType))
			items.sort(Comparator.comparingDouble(i -> -num(i.get("order_count"))));
		else if ("2".equals(orderType))
			items.sort(Comparator.comparingDouble(i -> num(i.get("item_price"))));
		else if ("3".equals(orderType))
			items.sort(Comparator.comparingInt(i -> -evaluations(s, "1", i.get("item_id")).size()));
		return items;
	}

	static JSONArray banners(ShopServer s, String type) {
		JSONArray r = new JSONArray();
		for (JSONObject b : s.rows("banners", "type", type))
			r.add(pick(b, "banner_id", "bannner_img", "banner_url"));
		return r;
	}

	/** An item as a list row (Ss_ItemsData). */
	public static JSONObject row(JSONObject item) {
		return pick(item, "item_id", "item_title", "item_desc", "item_img", "item_price", "market_price", "order_count");
	}

	public static JSONArray rows(ShopServer s, List<JSONObject> items) {
		JSONArray r = new JSONArray();
		for (JSONObject i : items)
			r.add(row(i));
		return r;
	}

	/** An item as Ss_ItemsDetail_Detail (item_desc = its HTML description). */
	public static JSONObject detail(ShopServer s, JSONObject item) {
		JSONObject r = pick(item, "item_id", "item_title", "detail_html", "item_img", "detail_img", "item_price",
				"market_price", "cate_id", "design_type", "is_free");
		r.put("item_desc", r.remove("detail_html"));
		r.put("iscollect", "0");
		r.put("buycount", 1);
		return r;
	}

	/** The collocations of an item as Ss_ItemsDetail_RelItems, each with its items' details. */
	public static JSONArray rels(ShopServer s, JSONObject item) {
		JSONArray r = new JSONArray();
		for (Object o : item.getJSONArray("rels"))
			r.add(rel(s, (JSONObject) o));
		return r;
	}

	static JSONObject rel(ShopServer s, JSONObject rel) {
		JSONObject r = pick(rel, "rel_id", "rel_price", "isdefault");
		r.put("buycount", 1);
		r.put("items", relItems(s, rel));
		return r;
	}

	static JSONArray relItems(ShopServer s, JSONObject rel) {
		JSONArray items = new JSONArray();
		if (rel != null)
			for (Object id : rel.getJSONArray("items"))
				items.add(detail(s, s.item(id)));
		return items;
	}

	/** The collocation of an item with that rel_id, or null ("0" and "" are none). */
	public static JSONObject findRel(JSONObject item, Object relId) {
		for (Object o : item.getJSONArray("rels"))
			if (eq(((JSONObject) o).get("rel_id"), relId))
				return (JSONObject) o;
		return null;
	}

	/**
	 * The stored unit price of an item bought alone or in a collocation; the sent price only picks
	 * one of the item's design prices. -1 when rel_id names no collocation of the item.
	 */
	public static double unitPrice(JSONObject item, Object relId, Object sentPrice) {
		if (!empty(relId) && !"0".equals(String.valueOf(relId))) {
			JSONObject rel = findRel(item, relId);
			return rel == null ? -1 : num(rel.get("rel_price"));
		}
		for (Object o : item.getJSONArray("design_prices"))
			if (!empty(sentPrice) && num(((JSONObject) o).get("item_price")) == num(sentPrice))
				return num(sentPrice);
		return num(item.get("item_price"));
	}

	static boolean collected(JSONObject u, JSONObject item) {
		return u.getJSONObject("collect").getJSONArray("0".equals(item.getString("type")) ? "1" : "2")
				.contains(item.getString("item_id"));
	}

	/** Evaluations of an item (type "1") or a store (type "3") as Ss_ItemsDetail_Evl, newest first. */
	public static List<JSONObject> evaluations(ShopServer s, String type, Object id) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject e : s.rows("evaluations", null, null)) {
			if ("3".equals(type) ? !eq(e.get("store_id"), id) : !e.getJSONArray("item_ids").contains(String.valueOf(id)))
				continue;
			JSONObject u = s.user(e.get("uid")), row = pick(e, "evl_id", "info", "create_time");
			row.put("avatar", u == null ? "" : u.getString("avatar"));
			row.put("username", u == null ? "" : u.getString("nick_name"));
			row.put("evl_score", e.getString("score"));
			JSONArray imgs = e.getJSONArray("imgs");
			for (int i = 0; i < 9; i++)
				row.put("img" + (i + 1), i < imgs.size() ? imgs.getString(i) : "");
			r.add(0, row);
		}
		return r;
	}

	/** How many of the user's orders wait for an evaluation (status "3"), as text. */
	public static String evlOrders(ShopServer s, JSONObject u) {
		int n = 0;
		if (u != null)
			for (JSONObject o : s.rows("orders", "uid", u.get("uid")))
				if ("3".equals(o.getString("status")))
					n++;
		return String.valueOf(n);
	}
}
