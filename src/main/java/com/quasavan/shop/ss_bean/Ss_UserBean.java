package com.quasavan.shop.ss_bean;

import java.io.Serializable;

public class Ss_UserBean implements Serializable{
	private String uid;
	private String username;
	private String phone;
	private String pwd;
	private String nick_name;
	private String sex;
	private String birthday;
	private String avatar;
	private String create_time;
	private String weixin_id;
	private String qq_id;
	private String sina_id;
	private String gid;
	private String mem_level;
	private String mem_deadline;
	private String district_id;
	private String district_title;
	private String fav_count;
	private String like_count;
	private String isforbid;
	private String circle_img;

	public void setCircle_img(String circle_img) {
		this.circle_img = circle_img;
	}

	public String getCircle_img() {
		return this.circle_img;
	}
	
	public void setDistrict_Title(String district_title) {
		this.district_title = district_title;
	}

	public String getDistrict_Title() {
		return this.district_title;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return this.uid;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return this.username;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwd() {
		return this.pwd;
	}
	
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return this.nick_name;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return this.sex;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return this.birthday;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return this.avatar;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return this.create_time;
	}
	
	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return this.gid;
	}
	
	public void setMem_level(String mem_level) {
		this.mem_level = mem_level;
	}

	public String getMem_level() {
		return this.mem_level;
	}
	
	public void setMem_deadline(String mem_deadline) {
		this.mem_deadline = mem_deadline;
	}

	public String getMem_deadline() {
		return this.mem_deadline;
	}
	
	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_id() {
		return this.district_id;
	}
	
	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}

	public String getFav_count() {
		return this.fav_count;
	}
	
	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getLike_count() {
		return this.like_count;
	}
	
	public void setIsforbid(String isforbid) {
		this.isforbid = isforbid;
	}

	public String getIsforbid() {
		return this.isforbid;
	}
	
	public void setWeixin_id(String weixin_id) {
		this.weixin_id = weixin_id;
	}

	public String getWeixin_id() {
		return this.weixin_id;
	}
	
	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public String getQq_id() {
		return this.qq_id;
	}
	
	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}

	public String getSina_id() {
		return this.sina_id;
	}
}
