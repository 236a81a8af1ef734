/*
 * Holds one product listing with id, title, description, image string, order count and two double
 * prices, plus an optional Bitmap that is not serialized.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Ss_ItemsData implements Serializable{
	private Integer order_count;
	public Integer getOrder_Count() {
		return order_count;
	}

	public void setOrder_Count(Integer order_count) {
		this.order_count = order_count;
	}

	/**
	 * Transient, so this is null after deserialization and must be set again before getItemImage
	 * is relied on.
	 */
	private transient Bitmap itemimage=null;
	public Bitmap getItemImage() {
		return itemimage;
	}

	public void setItemImage(Bitmap itemimage) {
		this.itemimage = itemimage;
	}
	public Integer getItem_Id() {
		return this.item_id;
	}

	public void setItem_Id(Integer item_id) {
		this.item_id = item_id;
	}
	
	public String getItem_Desc() {
		return this.item_desc;
	}

	public void setItem_Desc(String item_desc) {
		this.item_desc = item_desc;
	}

	public String getItem_Title() {
		return this.item_title;
	}
	
	public void setItem_Title(String item_title) {
		this.item_title = item_title;
	}
	
	public String getItem_Img() {
		return this.item_img;
	}
	
	public void setItem_Img(String item_img) {
		this.item_img = item_img;
	}
	
	public double getItem_Price() {
		return this.item_price;
	}
	
	public void setItem_Price(double item_price) {
		this.item_price = item_price;
	}
	
	public double getMarket_Price() {
		return this.market_price;
	}
	
	public void setMarket_Price(double market_price) {
		this.market_price = market_price;
	}
		
	private Integer item_id;
	private String item_desc;
	private String item_title;
	private String item_img;
	/**
	 * The float literal 0.00F widens to exactly 0.0, so both prices read 0.0 until set; as
	 * doubles, sums such as 0.1 plus 0.2 give 0.30000000000000004 rather than 0.3.
	 */
	private double item_price=0.00F;
	private double market_price=0.00F;
	
}
