/*
 * Holds one user from a follow or fan list, filled through setters, with no getters.
 */
package com.quasavan.shop.bean;

/**
 * 关注/粉丝列表中的用户 (JsonUtil.parseAttentionList).
 */
public class SimpleUserBean {
	private long uid;
	private String user_name;
	private String avatar;
	private int gid;
	/**
	 * status is kept as an int.
	 */
	private int status;

	public void setUid(long uid) { this.uid = uid; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setGid(int gid) { this.gid = gid; }
	public void setStatus(int status) { this.status = status; }
}
