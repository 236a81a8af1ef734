/*
 * Holds one record filled through setters; the class has no getters.
 */
package com.quasavan.shop.bean;

/**
 * 金币/0元购记录 (JsonUtil.parseCoinRecord, parseCoins).
 */
public class MyRecord {
	private long uid;
	private String user_name;
	private String img;
	private String title;
	/**
	 * zero_code is kept as an int; the other fields are ids or text.
	 */
	private int zero_code;

	public void setUid(long uid) { this.uid = uid; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public void setImg(String img) { this.img = img; }
	public void setTitle(String title) { this.title = title; }
	public void setZero_code(int zero_code) { this.zero_code = zero_code; }
}
