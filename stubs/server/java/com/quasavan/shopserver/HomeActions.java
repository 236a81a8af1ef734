// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// the circle badge, start image (server.md §2.9) and the version check (§2.10). The
// newest version is the setting stub.server.version (read at each check); unset, it is the version the
// app sends, so no update is offered.
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class HomeActions {
	public static void register(Map<String, Action> m) {
		m.put("news_data_count_get", (s, v) -> {
			JSONArray r = new JSONArray();
			for (JSONObject p : news(s, s.user(v.get("uid")))) {
				JSONObject row = pick(p, "share_id", "uid", "create_time"), u = s.user(p.get("uid"));
				row.putAll(pick(u, "nick_name", "avatar"));
				r.add(0, row);
			}
			JSONObject reply = ok("成功", r);
			reply.put("img", r.isEmpty() ? "" : r.getJSONObject(0).getString("avatar"));
			return reply;
		});
		m.put("start_img_get", (s, v) -> {
			String name = s.settings().getString("start_img");
			JSONObject r = pick(s.settings(), "m_url", "p_url");
			try {
				r.put("code", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.picture(name))).toString(16));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			r.put("thumb", s.img(name).substring("http://".length()));
			return ok("成功", r);
		});
		m.put("soft_version_get", (s, v) -> {
			String version = v.getString("version"), latest = System.getProperty("stub.server.version", version);
			JSONObject r = new JSONObject();
			r.put("oldversion", version);
			r.put("newversion", latest);
			r.put("isupate", newer(latest, version) ? 1 : 0);
			r.put("updateurl", s.base() + "app/quasavan-" + latest + ".apk");
			r.put("content", s.settings().getString("update_content"));
			return ok("成功", r);
		});
	}

	/** Posts of the users u follows since u last looked at the circle (user field news_time). */
	static List<JSONObject> news(ShopServer s, JSONObject u) {
		List<JSONObject> r = new ArrayList<>();
		if (u != null)
			for (JSONObject p : s.rows("posts", null, null))
				if (u.getJSONArray("follows").contains(p.getString("uid")) && seconds(p.get("create_time")) > seconds(u.get("news_time")))
					r.add(p);
		return r;
	}

	/** Whether dotted version a is above b ("1.10" > "1.9"). */
	static boolean newer(String a, String b) {
		String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? (int) num(x[i].replaceAll("\\D", "")) : 0, q = i < y.length ? (int) num(y[i].replaceAll("\\D", "")) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}
}
