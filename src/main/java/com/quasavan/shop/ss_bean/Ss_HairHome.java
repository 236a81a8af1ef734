/*
 * Holds one designer's home-page entry: profile text, store and address, counts, the isfav and
 * is_praise flags, a post id and an optional avatar Bitmap. Counts and flags are all Strings, so
 * callers compare or parse the text rather than numbers. The class is Serializable, but the avatar
 * bitmap is transient and does not travel with it.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Ss_HairHome implements Serializable {
	private String uid; // 用户id号
	private String nick_name; // 工作室名字
	private String design_type; // 设计师类型
	private String like_count; //晒图点赞数
	private String avatar; //头像
	private String intro; //介绍
	private String order_count; //订单数量
	private String desc; //描述
	private String store_name; //店铺名字
	private String address_detail; //详细地址
	/**
	 * praise_count and like_count are separate fields with separate setters; updating one leaves
	 * the other unchanged.
	 */
	private String praise_count;//点赞数
	private String isfav;
	private String gid;//晒图id号
	private String is_praise;//是否点过赞，如果为1点过，否之为没有点过赞
	/**
	 * Transient, so after deserialization getAvatarBitmap returns null until setAvatarBitmap runs
	 * again, while the avatar string field is kept.
	 */
	private transient Bitmap avatarbitmap;//头像图片
	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return this.gid;
	}

	public void setIsfav(String isfav)
	{
		this.isfav=isfav;
	}
	
	public String getIsfav(){
		return this.isfav;
	}
	public void setAvatarBitmap(Bitmap avartabitmap)
	{
		this.avatarbitmap=avartabitmap;
	}
	
	public Bitmap getAvatarBitmap()
	{
		return this.avatarbitmap;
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

	public void setDesign_type(String design_type) {
		this.design_type = design_type;
	}

	public String getDesign_type() {
		return this.design_type;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getLike_count() {
		return this.like_count;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return this.intro;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getOrder_count() {
		return this.order_count;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_name() {
		return this.store_name;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getAddress_detail() {
		return this.address_detail;
	}
	
	/**
	 * 设置点赞数
	 * @param praise_count
	 */
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPraise_count() {
		return this.praise_count;
	}
	
	/**
	 * 是否点赞
	 * @param is_praise
	 */
	public void setIs_praise(String is_praise) {
			// Stores the flag text as given, so a change of praise state also needs
			// setPraise_count to keep the count in step; nothing here links the two.
			this.is_praise = is_praise;
	}

	public String getIs_praise() {
		return this.is_praise;
	}
}
