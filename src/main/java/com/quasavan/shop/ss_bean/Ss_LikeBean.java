package com.quasavan.shop.ss_bean;

/**
 * 点赞的用户 of a circle share (fastjson, or made on the device when liking).
 */
public class Ss_LikeBean {
	/**
	 * Also built on the device when liking, so a like needs only uid and avatar.
	 */
	private String uid;
	private String avatar;

	public void setUid(String uid) { this.uid = uid; }
	public String getUid() { return uid; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getAvatar() { return avatar; }
}
