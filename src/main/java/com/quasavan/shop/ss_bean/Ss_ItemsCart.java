/*
 * Holds one cart line as Strings, including quantity, prices, a check flag and a free flag, plus a
 * list of related detail items. It does not implement Serializable.
 */
package com.quasavan.shop.ss_bean;

import java.util.List;

public class Ss_ItemsCart {
	private String cate_id;
	private String rel_id;
	private String item_id;
	private String rel_price;
	/**
	 * Quantity and prices are text, so totals need parsing; for example, num "2" and item_price
	 * "9.90" give 19.80 only after both are converted to numbers.
	 */
	private String num;
	private String item_title;
	private String ischeck;
	private String item_price;
	private String item_img;
	/**
	 * Null until setRelItems runs, so callers iterating it must check for null first.
	 */
	private List<Ss_ItemsDetail_Detail> RelItems;
	
	private String is_free;
	public void setIs_Free(String is_free) {
		this.is_free = is_free;
	}

	public String getIs_Free() {
		return this.is_free;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_id() {
		return this.cate_id;
	}

	public void setRel_id(String rel_id) {
		this.rel_id = rel_id;
	}

	public String getRel_id() {
		return this.rel_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_id() {
		return this.item_id;
	}

	public void setRel_price(String rel_price) {
		this.rel_price = rel_price;
	}

	public String getRel_price() {
		return this.rel_price;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum() {
		return this.num;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_title() {
		return this.item_title;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public String getIscheck() {
		return this.ischeck;
	}

	public void setItem_price(String item_price) {
		this.item_price = item_price;
	}

	public String getItem_price() {
		return this.item_price;
	}

	public void setItem_img(String item_img) {
		this.item_img = item_img;
	}

	public String getItem_img() {
		return this.item_img;
	}
	
	/**
	 * Stores the given list reference without copying, so outside changes to the list appear here.
	 */
	public void setRelItems(List<Ss_ItemsDetail_Detail> RelItems)
	{
		this.RelItems=RelItems;
	}
	 public List<Ss_ItemsDetail_Detail> getRelItems()
	 {
		 return this.RelItems;
	 }
}
