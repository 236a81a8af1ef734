package com.quasavan.shop.ss_bean;

/**
 * 个人主页关注/好友头像 (fastjson, in Ss_PersonalHomeBean.fav and friends).
 */
public class Ss_PersonalHomeFavBean implements java.io.Serializable {
	/**
	 * Serializable, so it can be put into an Intent or Bundle.
	 */
	private String avatar;

	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getAvatar() { return avatar; }
}
