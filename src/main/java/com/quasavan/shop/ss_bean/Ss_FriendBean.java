/*
 * Holds one friend entry for a list, with avatar, uid, nickname, a selection flag and sort
 * letters, all as Strings.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

/**
 * 用户好友类
 * 
 */
public class Ss_FriendBean implements Serializable {
	private String avatar; //好友头像
	private String uid; //好友用户id号
	private String nick_name; //好友的昵称
	/**
	 * Starts as "0" rather than null, so getIsSelect returns "0" on a fresh entry until
	 * setIsSelect changes it.
	 */
	private String isselect="0";//是否选中;
	/**
	 * Null until setSortLetters runs.
	 */
	private String sortLetters;//排序字母;

	public void setIsSelect(String isselect) {
		this.isselect = isselect;
	}

	public String getIsSelect() {
		return this.isselect;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return this.uid;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return this.nick_name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return this.avatar;
	}
	
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
