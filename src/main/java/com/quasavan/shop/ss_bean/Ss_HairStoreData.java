/*
 * Holds one designer's store entry with text fields, a numeric uid and a list of image records. It
 * is Serializable; the list's Ss_HairData elements keep their strings across serialization but
 * lose their transient bitmaps.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ss_HairStoreData implements Serializable{
	private String gid;//晒图id号
	private String is_fav;//是否收藏
	/**
	 * Defaults to 0 rather than null, so unboxing getUid before setUid gives 0 instead of
	 * throwing; passing null to setUid brings back the null case.
	 */
	private Integer uid = 0;//设计师id号
	private String real_name;//设计师名字
	private String intro;//设计师简介
	private String avatar;//设计师头像
	private String order_count;//设计师订单数量
	private String distance;//设计师距离
	private String store_name;//设计师工作室名字
	private String create_date;//设计师创建时间
	/**
	 * Starts as an empty ArrayList, so getImg returns a list ready for add calls until setImg
	 * replaces it.
	 */
	private List<Ss_HairData> img=new ArrayList<Ss_HairData>();//设计师图片
	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return this.gid;
	}

	public Integer getUid() {
		return this.uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

	public String getIs_fav() {
		return this.is_fav;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getReal_name() {
		return this.real_name;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return this.intro;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getOrder_count() {
		return this.order_count;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return this.distance;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_name() {
		return this.store_name;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_date() {
		return this.create_date;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show through getImg,
	 * and passing null makes getImg return null.
	 */
	public void setImg(List<Ss_HairData> img) {
		this.img = img;
	}

	public List<Ss_HairData> getImg() {
		return this.img;
	}
}
