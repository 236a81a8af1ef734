// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// the shop: home, special lists, categories, and the cart kept on each user row (server.md §2.4).
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class ShopActions {
	public static void register(Map<String, Action> m) {
		m.put("shop_special_items_get", (s, v) -> {
			String type = v.getString("type");
			String flag = "1".equals(type) ? "is_hot" : "2".equals(type) ? "is_tuijian" : "is_tejia";
			return ok("成功", ProjectActions.rows(s, ProjectActions.sort(s, ProjectActions.flagged(s, "1", flag),
					"1".equals(type) ? "1" : "-1")));
		});
		m.put("shop_cate_get", (s, v) -> {
			JSONArray cates = ProjectActions.cates(s, "1", "0");
			JSONObject first = cates.isEmpty() ? null : cates.getJSONObject(0);
			return ok("成功", subCate(s, first == null ? null : first.get("cate_id"), 1));
		});
		m.put("shop_sub_cate_get", (s, v) -> {
			if (s.find("cates", "cate_id", v.get("p_cate_id")) == null)
				return fail("分类不存在");
			return ok("成功", subCate(s, v.get("p_cate_id"), v.get("page")));
		});
		m.put("items_cart_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), item = s.item(v.get("item_id"));
			if (u == null)
				return fail("请先登录");
			if (item == null)
				return fail("该商品不存在");
			double price = ProjectActions.unitPrice(item, v.get("rel_id"), v.get("rel_price"));
			int num = (int) num(v.get("num"));
			if (price < 0 || num < 1)
				return fail("请选择正确的搭配和数量");
			String relId = ProjectActions.findRel(item, v.get("rel_id")) != null ? v.getString("rel_id") : "0";
			JSONObject line = null;
			for (Object o : u.getJSONArray("cart"))
				if (eq(((JSONObject) o).get("item_id"), item.get("item_id")) && eq(((JSONObject) o).get("rel_id"), relId))
					line = (JSONObject) o;
			if (line == null) {
				line = new JSONObject();
				line.put("item_id", item.getString("item_id"));
				line.put("rel_id", relId);
				line.put("num", "0");
				line.put("ischeck", "1");
				u.getJSONArray("cart").add(line);
			}
			line.put("rel_price", money(price));
			line.put("num", String.valueOf((int) num(line.get("num")) + num));
			JSONObject r = ok("已加入购物车", null);
			r.put("cart_count", cartCount(u));
			return r;
		});
		m.put("cart_items_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			JSONArray r = new JSONArray();
			for (Object o : u.getJSONArray("cart"))
				r.add(line(s, (JSONObject) o));
			JSONObject reply = ok("成功", r);
			reply.put("EvlOrder", ProjectActions.evlOrders(s, u));
			return reply;
		});
		m.put("items_cart_syn_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			String[] ids = split(v, "item_id"), rels = split(v, "rel_id"), prices = split(v, "rel_price"),
					nums = split(v, "num"), checks = split(v, "ischeck");
			if (rels.length != ids.length || prices.length != ids.length || nums.length != ids.length || checks.length != ids.length)
				return fail("购物车数据有误");
			JSONArray cart = new JSONArray();
			for (int i = 0; i < ids.length; i++) {
				if (s.item(ids[i]) == null)
					return fail("该商品不存在");
				JSONObject line = new JSONObject();
				line.put("item_id", ids[i]);
				line.put("rel_id", rels[i]);
				line.put("rel_price", prices[i]);
				line.put("num", nums[i]);
				line.put("ischeck", checks[i]);
				cart.add(line);
			}
			u.put("cart", cart);
			return ok("同步成功", null);
		});
		m.put("items_cart_clear", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			u.put("cart", new JSONArray());
			return ok("已清空", "0");
		});
		m.put("cart_items_count_get", (s, v) -> {
			// a visitor (uid "0") asks too, on every goods detail: an empty cart
			JSONObject u = s.user(v.get("uid"));
			return ok("成功", u == null ? "0" : cartCount(u));
		});
	}

	/** The shop tab (items_home_get type "1"): banners, recommended goods, best value goods. */
	static Object home(ShopServer s) {
		JSONObject r = new JSONObject();
		r.put("banner", ProjectActions.banners(s, "1"));
		r.put("items", ProjectActions.rows(s, ProjectActions.flagged(s, "1", "is_tuijian")));
		List<JSONObject> goods = s.rows("items", "type", "1");
		goods.sort(Comparator.comparingDouble(i -> num(i.get("item_price")) - num(i.get("market_price"))));
		r.put("overVal", ProjectActions.rows(s, goods.subList(0, Math.min(4, goods.size()))));
		return ok("成功", r);
	}

	/** A shop category's sub-categories (Ss_SubCateData) and one page of its goods. */
	static JSONObject subCate(ShopServer s, Object cateId, Object page) {
		JSONObject r = new JSONObject(), items = new JSONObject();
		JSONArray subs = new JSONArray();
		for (JSONObject c : s.rows("cates", "cate_pid", cateId))
			subs.add(pick(c, "cate_id", "cate_name", "cate_name_eng", "cate_pid", "cate_img"));
		JSONObject cate = s.find("cates", "cate_id", cateId);
		items.put("items", cate == null ? new JSONArray() : ProjectActions.rows(s, page(ProjectActions.inCate(s, cate), page)));
		r.put("cate", ProjectActions.cates(s, "1", "0"));
		r.put("sub_cate", subs);
		r.put("cate_items", items);
		return r;
	}

	/** A cart or order line as Ss_ItemsCart: the stored line with its item's fields and RelItems. */
	public static JSONObject line(ShopServer s, JSONObject line) {
		JSONObject item = s.item(line.get("item_id"));
		JSONObject r = pick(item, "cate_id", "item_id", "item_title", "item_img", "item_price", "is_free");
		r.putAll(pick(line, "rel_id", "rel_price", "num", "ischeck"));
		r.put("RelItems", ProjectActions.relItems(s, ProjectActions.findRel(item, line.get("rel_id"))));
		return r;
	}

	/** The number of lines in a user's cart, as text (the detail screen counts the cart's lines too). */
	public static String cartCount(JSONObject u) {
		return String.valueOf(u.getJSONArray("cart").size());
	}

	private static String[] split(JSONObject v, String key) {
		return empty(v.get(key)) ? new String[0] : v.getString(key).split(",", -1);
	}
}
