/*
 * Serializable holder for one service item, with five String fields and a getter and setter for
 * each.
 */
package com.quasavan.shop.bean;

import java.io.Serializable;

/**
 * 发型屋/发型师的服务项目, sent and read with the JSON keys name, shopPrice, xiuPrice, coin, remark.
 */
public class MyItem implements Serializable {
	private String name;
	/**
	 * Two prices are kept side by side, shopPrice and xiuPrice, both as text that must be parsed
	 * before any arithmetic.
	 */
	private String shopPrice;
	private String xiuPrice;
	private String coin;
	private String remark;

	/**
	 * All five parameters are Strings, so swapping two of them still compiles; keep the order
	 * name, shopPrice, xiuPrice, coin, remark.
	 */
	public MyItem(String name, String shopPrice, String xiuPrice, String coin, String remark) {
		this.name = name;
		this.shopPrice = shopPrice;
		this.xiuPrice = xiuPrice;
		this.coin = coin;
		this.remark = remark;
	}

	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setShopPrice(String shopPrice) { this.shopPrice = shopPrice; }
	public String getShopPrice() { return shopPrice; }
	public void setXiuPrice(String xiuPrice) { this.xiuPrice = xiuPrice; }
	public String getXiuPrice() { return xiuPrice; }
	public void setCoin(String coin) { this.coin = coin; }
	public String getCoin() { return coin; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getRemark() { return remark; }
}
