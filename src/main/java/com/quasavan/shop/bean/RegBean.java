package com.quasavan.shop.bean;

/**
 * 注册/找回密码的表单 (ShowServiceImpl.registeruser and the password reset); pre-filled from a
 * third-party sign-in in Login. addr, cityId, provinceId and salon are never filled, so their keys
 * are left out of the request.
 */
public class RegBean {
	private String user_name;
	private String nick_name;
	private String phoneNum;
	private String password;
	private String email;
	/**
	 * gid is an int and reads 0 when never set.
	 */
	private int gid;
	/**
	 * provinceId, cityId, salon and addr have getters but no setters, so they stay null on every
	 * instance.
	 */
	private String provinceId;
	private String cityId;
	private String salon;
	private String addr;
	/**
	 * The openids are set only when the form is pre-filled from a third-party sign-in.
	 */
	private String qq_openid;
	private String sina_openid;
	private String shareNo;
	/** 头像: the third-party sign-in gives its URL, registration uploads it after sign-up. */
	private String avatar;

	public void setUser_name(String user_name) { this.user_name = user_name; }
	public String getUser_name() { return user_name; }
	public void setNick_name(String nick_name) { this.nick_name = nick_name; }
	public String getNick_name() { return nick_name; }
	public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
	public String getPhoneNum() { return phoneNum; }
	public void setPassword(String password) { this.password = password; }
	public String getPassword() { return password; }
	public void setEmail(String email) { this.email = email; }
	public String getEmail() { return email; }
	public void setGid(int gid) { this.gid = gid; }
	public int getGid() { return gid; }
	public String getProvinceId() { return provinceId; }
	public String getCityId() { return cityId; }
	public String getSalon() { return salon; }
	public String getAddr() { return addr; }
	public void setQq_openid(String qq_openid) { this.qq_openid = qq_openid; }
	public String getQq_openid() { return qq_openid; }
	public void setSina_openid(String sina_openid) { this.sina_openid = sina_openid; }
	public String getSina_openid() { return sina_openid; }
	public void setShareNo(String shareNo) { this.shareNo = shareNo; }
	public String getShareNo() { return shareNo; }
	/**
	 * The setter is named setAvatar_url but writes avatar, which is read back through getAvatar.
	 */
	public void setAvatar_url(String avatar_url) { this.avatar = avatar_url; }
	public String getAvatar() { return avatar; }
}
