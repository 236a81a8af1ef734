/*
 * Holds one exchange item that is filled field by field through setters; the class has no getters.
 */
package com.quasavan.shop.bean;

/**
 * 金币兑换商品 (JsonUtil.parseCoinExchangeList).
 */
public class CoinExchangeBean {
	/**
	 * Only the id is numeric; coin, price and every other field stay Strings as given, so no
	 * number parsing happens here.
	 */
	private long id;
	private String title;
	private String summary;
	private String classid;
	private String thumb;
	private String coin;
	private String price;
	private String userImg;
	private String username;

	public void setId(long id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setClassid(String classid) { this.classid = classid; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public void setCoin(String coin) { this.coin = coin; }
	public void setPrice(String price) { this.price = price; }
	public void setUserImg(String userImg) { this.userImg = userImg; }
	public void setUsername(String username) { this.username = username; }
}
