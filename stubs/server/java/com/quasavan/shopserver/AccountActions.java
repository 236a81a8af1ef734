// This project's own stand-in for the shop server (stubs/server), written from the app's callers:
// sign-in, registration, SMS codes, passwords, third-party accounts (server.md §2.1) and the
// uploads (image_save_set, avatar_save_set: ShopServer stores the part and passes "_upload").
package com.quasavan.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static com.quasavan.shopserver.ShopServer.*;

public class AccountActions {
	public static void register(Map<String, Action> m) {
		m.put("user_login_get", (s, v) -> {
			JSONObject u = s.userByPhone(v.get("phone"));
			if (u == null)
				return fail("该手机号未注册");
			if (!eq(u.get("pwd"), v.get("pwd")))
				return fail("密码错误");
			return ok("登录成功", UserActions.view(s, u));
		});
		m.put("third_user_login_get", (s, v) -> {
			String field = bindField(v.getString("login_type")), usid = v.getString("snsAccount_usid");
			if (field == null || empty(usid))
				return fail("授权失败");
			JSONObject u = s.find("users", field, usid);
			if (u == null) {
				if (empty(v.get("phone")))
					return fail("请绑定手机号");
				u = s.userByPhone(v.get("phone"));
				if (u == null)
					u = newUser(s, v.getString("phone"), "", v.getString("snsAccount_userName"),
							v.getString("snsAccount_iconURL"));
				u.put(field, usid);
			}
			return ok("登录成功", UserActions.view(s, u));
		});
		m.put("third_user_bind_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			String field = bindField(v.getString("login_type")), usid = v.getString("snsAccount_usid");
			if (u == null || field == null || empty(usid))
				return fail("绑定失败");
			JSONObject other = s.find("users", field, usid);
			if (other != null && other != u)
				return fail("该账号已绑定其他用户");
			u.put(field, usid);
			return ok("绑定成功", null);
		});
		m.put("third_cancel_bind_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			String field = bindField(v.getString("bind_type"));
			if (u == null || field == null || empty(u.get(field)))
				return fail("尚未绑定该账号");
			u.put(field, "");
			return ok("解绑成功", null);
		});
		m.put("user_register_openid_get", (s, v) -> {
			JSONObject u = v.containsKey("sina_openid") ? s.find("users", "sina_id", v.get("sina_openid"))
					: s.find("users", "qq_id", v.get("qq_openid"));
			return u == null ? fail("该账号尚未注册") : ok("登录成功", UserActions.view(s, u));
		});
		m.put("sms_code_get", (s, v) -> {
			String phone = v.getString("phone"), type = v.getString("type");
			if (empty(phone) || !phone.matches("1\\d{10}"))
				return fail("请输入正确的手机号");
			if ("1".equals(type) && s.userByPhone(phone) != null)
				return fail("该手机号已注册");
			if ("2".equals(type) && s.userByPhone(phone) == null)
				return fail("该手机号未注册");
			JSONObject r = new JSONObject();
			r.put("sms_code", sms(s, phone));
			return ok("验证码已发送", r);
		});
		m.put("user_register_set", (s, v) -> {
			boolean old = v.containsKey("mobile");
			String phone = v.getString(old ? "mobile" : "phone"), pwd = v.getString(old ? "password" : "pwd");
			if (empty(phone) || empty(pwd))
				return fail("请输入手机号和密码");
			if (s.userByPhone(phone) != null)
				return fail("该手机号已注册");
			JSONObject u = newUser(s, phone, pwd, v.getString("nick_name"), null);
			if (old)
				for (String k : new String[] { "salon", "address" })
					if (!empty(v.get(k)))
						u.put(k, v.getString(k));
			return ok("注册成功", UserActions.view(s, u));
		});
		m.put("get_password", (s, v) -> {
			JSONObject u = s.userByPhone(v.get("mobile")), info = new JSONObject();
			String refusal = u == null ? "该手机号未注册" : !eq(v.get("code"), s.smsCode(v.getString("mobile"))) ? "验证码错误"
					: empty(v.get("password")) || !eq(v.get("password"), v.get("confirm_password")) ? "两次密码不一致" : null;
			info.put("info", refusal == null ? "密码已重置" : refusal);
			if (refusal != null) {
				JSONObject r = fail(refusal);
				r.put("result", info);
				return r;
			}
			u.put("pwd", v.getString("password"));
			return ok("密码已重置", info);
		});
		m.put("find_password_set", (s, v) -> {
			JSONObject u = s.userByPhone(v.get("phone"));
			if (u == null)
				return fail("该手机号未注册");
			if (empty(v.get("pwd")))
				return fail("请输入新密码");
			u.put("pwd", v.getString("pwd"));
			return ok("密码已重置", null);
		});
		m.put("update_password_set", (s, v) -> {
			JSONObject u = s.userByPhone(v.get("phone"));
			if (u == null)
				return fail("用户不存在");
			if (!eq(u.get("pwd"), v.get("oldpwd")))
				return fail("原密码错误");
			if (empty(v.get("pwd")))
				return fail("请输入新密码");
			u.put("pwd", v.getString("pwd"));
			return ok("修改成功", u.getString("pwd"));
		});
		m.put("user_password_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("用户不存在");
			if (!eq(u.get("pwd"), v.get("oldpassword")))
				return fail("原密码错误");
			if (empty(v.get("newpassword")) || !eq(v.get("newpassword"), v.get("confirm_password")))
				return fail("两次密码不一致");
			u.put("pwd", v.getString("newpassword"));
			return ok("修改成功", null);
		});
		m.put("image_save_set", (s, v) -> uploaded(v));
		m.put("avatar_save_set", (s, v) -> {
			JSONObject u = s.user(v.get("uid"));
			if (u == null)
				return fail("用户不存在");
			if (v.containsKey("_upload"))
				u.put("avatar", v.getString("_upload"));
			return uploaded(v);
		});
	}

	/** A new account from the settings' new_user template. */
	public static JSONObject newUser(ShopServer s, String phone, String pwd, String nick, String avatar) {
		JSONObject u = copy(s.settings().getJSONObject("new_user"));
		u.put("uid", s.nextId("users", "uid"));
		u.put("phone", phone);
		u.put("username", phone);
		u.put("pwd", pwd);
		u.put("nick_name", empty(nick) ? "用户" + phone.substring(phone.length() - 4) : nick);
		if (!empty(avatar))
			u.put("avatar", avatar);
		u.put("create_time", s.now());
		s.table("users").add(u);
		return u;
	}

	/** Makes, keeps and prints an SMS code for the phone. */
	public static String sms(ShopServer s, String phone) {
		String code = s.digits(6);
		s.data().getJSONObject("sms").put(phone, code);
		System.out.println("[shop server] SMS code for " + phone + ": " + code);
		return code;
	}

	/** The user field of a third-party account type: "1" WeChat, "2" QQ, "3" Sina. */
	static String bindField(String type) {
		return "1".equals(type) ? "weixin_id" : "2".equals(type) ? "qq_id" : "3".equals(type) ? "sina_id" : null;
	}

	private static Object uploaded(JSONObject v) {
		if (!v.containsKey("_upload"))
			return fail("没有收到图片");
		JSONObject r = new JSONObject();
		r.put("imgs", v.getString("_upload"));
		r.put("src", v.getString("_upload"));
		return ok("上传成功", r);
	}
}
