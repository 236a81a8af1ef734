/*
 * Carries one verification-code record for an order item as text fields, each with a plain getter
 * and setter. Every field, price and date included, is a String, so callers must parse price or
 * date before doing arithmetic or comparisons.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

/**
 * 核销信息类
 * 
 */
public class Ss_CheckCodeBean implements Serializable {
	/**
	 * All nine fields are Strings and none is transient, so the whole record survives Java
	 * serialization.
	 */
	private String oid; //订单编号
	private String item_id; //商品id
	private String item_img; //图片
	private String item_price; //购买价格
	private String item_title; //标题
	private String check_code; //核销码
	private String check_code_text; //核销码内容
	private String status; //状态
	private String check_date; //核销时间

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOid() {
		return this.oid;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_id() {
		return this.item_id;
	}

	public void setItem_img(String item_img) {
		this.item_img = item_img;
	}

	public String getItem_img() {
		return this.item_img;
	}

	public void setItem_price(String item_price) {
		this.item_price = item_price;
	}

	public String getItem_price() {
		return this.item_price;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_title() {
		return this.item_title;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	public String getCheck_code() {
		return this.check_code;
	}

	public void setCheck_code_text(String check_code_text) {
		this.check_code_text = check_code_text;
	}

	public String getCheck_code_text() {
		return this.check_code_text;
	}

	/**
	 * Stores the status text as given; no set of allowed values is checked here.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	/**
	 * The date is kept as an unparsed string in whatever format the caller supplies.
	 */
	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}

	public String getCheck_date() {
		return this.check_date;
	}
}
