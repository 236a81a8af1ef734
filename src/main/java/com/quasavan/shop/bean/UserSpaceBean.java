/*
 * Groups a user's space data: a nested UserInfoBean, a nick name and avatar held beside it, a
 * follow flag, three counts and a picture list. It only stores values. Nothing copies nickName or
 * avatar to or from info, so the two copies may differ. Until set, info, the strings and the list
 * are null and the counts are zero.
 */
package com.quasavan.shop.bean;

import java.util.List;

public class UserSpaceBean {
	
	private UserInfoBean info;
	private String nickName;
	private boolean follow;
	private int f_count;
	private int a_count;
	private int pic_count;
	/**
	 * Null until setUser_pic_list is called. The getter returns the stored list itself.
	 */
	private List<ShareImageBean> user_pic_list;
	private String avatar;
	
	public UserInfoBean getInfo() {
		return info;
	}
	public void setInfo(UserInfoBean info) {
		this.info = info;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public boolean isFollow() {
		return follow;
	}
	public void setFollow(boolean follow) {
		this.follow = follow;
	}
	public int getF_count() {
		return f_count;
	}
	public void setF_count(int f_count) {
		this.f_count = f_count;
	}
	public int getA_count() {
		return a_count;
	}
	public void setA_count(int a_count) {
		this.a_count = a_count;
	}
	public int getPic_count() {
		return pic_count;
	}
	public void setPic_count(int pic_count) {
		this.pic_count = pic_count;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public List<ShareImageBean> getUser_pic_list() {
		return user_pic_list;
	}
	public void setUser_pic_list(List<ShareImageBean> user_pic_list) {
		this.user_pic_list = user_pic_list;
	}

}
