/*
 * Serializable, so instances can travel in an Intent or Bundle; all four fields are Strings with
 * paired getters and setters.
 */
package com.quasavan.shop.bean;

import java.io.Serializable;

/**
 * 发型屋/发型师的活动, sent and read with the JSON keys img, title, desc, price.
 */
public class MyActivity implements Serializable {
	/**
	 * The field is named imgsrc while the JSON key is img, so code that maps the key must bridge
	 * the two names.
	 */
	private String imgsrc;
	private String title;
	private String desc;
	private String price;

	/**
	 * Fills every field at once; price stays text.
	 */
	public MyActivity(String imgsrc, String title, String desc, String price) {
		this.imgsrc = imgsrc;
		this.title = title;
		this.desc = desc;
		this.price = price;
	}

	public void setImgsrc(String imgsrc) { this.imgsrc = imgsrc; }
	public String getImgsrc() { return imgsrc; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getDesc() { return desc; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
}
