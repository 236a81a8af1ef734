// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// the circle (server.md §2.7): posts ("posts": imgs, likes as uids, replies, at_uids, fwd_share_id,
// is_zuopin "1" = a work, oid of a group order), likes, replies, forwards, friends and follows
// (the user rows' "follows").
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class CircleActions {
	public static void register(Map<String, Action> m) {
		m.put("circle_share_get", (s, v) -> {
			JSONObject me = s.user(v.get("uid"));
			String whose = empty(v.get("share_uid")) ? "0" : v.getString("share_uid");
			boolean works = "1".equals(v.getString("is_zuopin"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject p : s.rows("posts", null, null))
				if (("0".equals(whose) || eq(p.get("uid"), whose)) && (!works || "1".equals(p.getString("is_zuopin"))))
					list.add(p);
			list.sort(Comparator.comparing((JSONObject p) -> p.getString("create_time"))
					.thenComparingInt(p -> p.getIntValue("share_id")).reversed());
			JSONArray r = new JSONArray();
			for (JSONObject p : page(list, v.get("page")))
				r.add(post(s, p, v.get("uid"), true));
			JSONObject owner = "0".equals(whose) ? me : s.user(whose);
			if (me != null && !works && "0".equals(whose))
				me.put("news_time", s.now());
			JSONObject reply = ok("成功", r);
			reply.put("user_data", pick(owner != null ? owner : s.settings().getJSONObject("new_user"), "avatar", "circle_img", "nick_name"));
			return reply;
		});
		m.put("share_detail_get", (s, v) -> {
			JSONObject p = s.find("posts", "share_id", v.get("share_id"));
			return p == null ? fail("该分享已删除") : ok("成功", post(s, p, v.get("uid"), true));
		});
		m.put("share_like_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), p = s.find("posts", "share_id", v.get("share_id"));
			if (u == null)
				return fail("请先登录");
			if (p == null)
				return fail("该分享已删除");
			JSONArray likes = p.getJSONArray("likes");
			if (likes.remove(u.getString("uid")))
				return ok("已取消赞", "0");
			likes.add(u.getString("uid"));
			return ok("点赞成功", "1");
		});
		m.put("share_reply_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), p = s.find("posts", "share_id", v.get("share_id"));
			if (u == null)
				return fail("请先登录");
			if (p == null)
				return fail("该分享已删除");
			if (empty(v.get("content")))
				return fail("请输入评论内容");
			int id = 0;
			for (JSONObject o : s.rows("posts", null, null))
				for (Object r : o.getJSONArray("replies"))
					id = Math.max(id, ((JSONObject) r).getIntValue("reply_id"));
			JSONObject r = new JSONObject();
			r.put("reply_id", String.valueOf(id + 1));
			r.put("uid", u.getString("uid"));
			r.put("pid", empty(v.get("pid")) ? "0" : v.getString("pid"));
			r.put("reply_content", v.getString("content"));
			r.put("create_time", s.now());
			p.getJSONArray("replies").add(r);
			return ok("评论成功", r.getString("reply_id"));
		});
		m.put("share_reply_del", (s, v) -> {
			for (JSONObject p : s.rows("posts", null, null))
				for (Object r : p.getJSONArray("replies"))
					if (eq(((JSONObject) r).get("reply_id"), v.get("reply_id"))) {
						p.getJSONArray("replies").remove(r);
						return ok("删除成功", null);
					}
			return fail("该评论已删除");
		});
		m.put("share_share_del", (s, v) -> {
			JSONObject p = s.find("posts", "share_id", v.get("share_id"));
			if (p == null)
				return fail("该分享已删除");
			s.table("posts").remove(p);
			return ok("删除成功", null);
		});
		m.put("share_data_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), fwd = null;
			if (u == null)
				return fail("请先登录");
			if (!empty(v.get("fwd_share_id")) && (fwd = s.find("posts", "share_id", v.get("fwd_share_id"))) == null)
				return fail("该分享已删除");
			JSONArray imgs = new JSONArray();
			for (int i = 1; i <= 9; i++)
				if (v.getString("img" + i) != null && v.getString("img" + i).startsWith("http"))
					imgs.add(v.getString("img" + i));
			if (empty(v.get("content")) && imgs.isEmpty() && fwd == null)
				return fail("请输入内容");
			JSONObject p = new JSONObject();
			p.put("share_id", s.nextId("posts", "share_id"));
			p.put("uid", u.getString("uid"));
			p.put("content", empty(v.get("content")) ? "" : v.getString("content"));
			p.put("imgs", imgs);
			p.put("is_zuopin", "1".equals(v.getString("is_zuopin")) ? "1" : "0");
			p.put("create_time", s.now());
			p.put("likes", new JSONArray());
			p.put("replies", new JSONArray());
			p.put("at_uids", empty(v.get("at_uids")) ? "" : v.getString("at_uids"));
			p.put("fwd_share_id", fwd == null ? "0" : fwd.getString("share_id"));
			p.put("oid", "0");
			s.table("posts").add(p);
			return ok("发表成功", p.getString("share_id"));
		});
		m.put("circle_friends_get", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("请先登录");
			String type = v.getString("type");
			JSONArray r = new JSONArray();
			for (JSONObject o : s.rows("users", null, null))
				if ("1".equals(type) ? UserActions.follows(u, o) : "2".equals(type) ? UserActions.follows(o, u)
						: UserActions.follows(u, o) || UserActions.follows(o, u)) {
					JSONObject f = pick(o, "uid", "nick_name", "avatar");
					f.put("isselect", "0");
					r.add(f);
				}
			return ok("成功", r);
		});
		m.put("fav_user_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid")), c = s.user(v.get("cuid"));
			if (u == null)
				return fail("请先登录");
			if (c == null || c == u)
				return fail(c == null ? "用户不存在" : "不能关注自己");
			if (u.getJSONArray("follows").remove(c.getString("uid")))
				return ok("已取消关注", "0");
			u.getJSONArray("follows").add(c.getString("uid"));
			return ok("关注成功", "1");
		});
	}

	/** A post as Ss_CircleBean for the viewer (uid), with the forwarded post nested once. */
	static JSONObject post(ShopServer s, JSONObject p, Object viewer, boolean withFwd) {
		JSONObject u = s.user(p.get("uid")), o = s.find("orders", "oid", p.get("oid"));
		JSONObject store = s.find("stores", "store_id", u.get("store_id"));
		JSONObject r = pick(p, "share_id", "uid", "content", "create_time", "oid");
		r.putAll(pick(u, "avatar", "nick_name", "gid"));
		r.put("create_time_text", p.getString("create_time"));
		r.put("store_name", store == null ? "" : store.getString("store_name"));
		JSONArray imgs = p.getJSONArray("imgs"), likes = new JSONArray(), reply = new JSONArray();
		for (int i = 0; i < 9; i++)
			r.put("img" + (i + 1), i < imgs.size() ? imgs.getString(i) : "");
		for (Object id : p.getJSONArray("likes"))
			likes.add(pick(s.user(id), "uid", "avatar"));
		for (Object o2 : p.getJSONArray("replies")) {
			JSONObject re = (JSONObject) o2, row = pick(re, "reply_id", "uid", "reply_content", "create_time");
			row.putAll(pick(s.user(re.get("uid")), "avatar", "nick_name"));
			row.put("reply_time", re.getString("create_time"));
			reply.add(row);
		}
		r.put("islike", p.getJSONArray("likes").contains(String.valueOf(viewer)) ? "1" : "0");
		r.put("like_count", String.valueOf(likes.size()));
		r.put("likes", likes);
		r.put("reply", reply);
		r.put("reply_count", String.valueOf(reply.size()));
		StringBuilder at = new StringBuilder();
		for (String id : p.getString("at_uids").split(","))
			if (s.user(id) != null)
				at.append(at.length() > 0 ? " @" : "@").append(s.user(id).getString("nick_name"));
		r.put("at_users", at.toString());
		r.put("order_type", o == null ? "" : o.getString("order_type"));
		r.put("join_count", o == null ? "0" : String.valueOf(o.getJSONArray("join_data").size()));
		r.put("join_total", o == null ? "0" : o.getString("join_total"));
		JSONObject fwd = withFwd ? s.find("posts", "share_id", p.get("fwd_share_id")) : null;
		if (fwd != null)
			r.put("fwd_share", post(s, fwd, viewer, false));
		return r;
	}
}
