/*
 * Holds one designer profile: image string, uid, store and designer ids, name, intro, description,
 * an order count and good, middle and bad counts. Every number is a boxed Integer, so each reads
 * null until it is set.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

public class Ss_HairBean  implements Serializable{

	public String getHair_Img() {
		return this.hair_img;
	}
	public void setHair_Img(String hair_img) {
		this.hair_img = hair_img;
	}
	public Integer getUid() {
		return this.uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public Integer getStore_Id() {
		return this.store_id;
	}
	public void setStore_Id(Integer store_id) {
		this.store_id = store_id;
	}
	public Integer getDesinger_Id() {
		return this.desinger_id;
	}
	/**
	 * The setter is named setDesingerId while its getter is getDesinger_Id, so callers must use
	 * these exact names; code that pairs accessors by name will not treat them as one property.
	 */
	public void setDesingerId(Integer desinger_id) {
		this.desinger_id = desinger_id;
	}
	public String getReal_Name() {
		return this.real_name;
	}
	public void setReal_Name(String real_name) {
		this.real_name = real_name;
	}
	public String getIntro() {
		return this.intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getDesc() {
		return this.desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Boxed Integer counts: unboxing one into an int before it has been set throws
	 * NullPointerException.
	 */
	public Integer getOrder_Count() {
		return this.order_count;
	}
	public void setOrder_Count(Integer order_count) {
		this.order_count = order_count;
	}
	public Integer getGood_Count() {
		return this.good_count;
	}
	public void setGood_Count(Integer good_count) {
		this.good_count = good_count;
	}
	public Integer getMiddle_Count() {
		return this.middle_count;
	}
	public void setMiddle_Count(Integer middle_count) {
		this.middle_count = middle_count;
	}
	public Integer getBad_Count() {
		return this.bad_count;
	}
	public void setBad_Count(Integer bad_count) {
		this.bad_count = bad_count;
	}
	private String hair_img;
	private Integer uid;
	private Integer store_id;
	private Integer desinger_id;
	private String real_name;
	private String intro;
	private String desc;
	private Integer order_count;
	private Integer good_count;
	private Integer middle_count;
	private Integer bad_count;
}
