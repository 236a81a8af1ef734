/*
 * Holds one exchange item as the JSON parser fills it through the setters; nothing here checks or
 * converts, so every value stays as delivered. Only title, summary, thumb, coin, price, userImg,
 * username, num, sale and deadline have getters, so those are the fields a list row can read back;
 * the other fields are stored but never returned by this class.
 */
package com.quasavan.shop.bean;

/**
 * 0元购/金币兑换商品 (JsonUtil.parseZeroBuyList), shown by CoinExchangeAdapter.
 */
public class ZeroBuyBean {
	private long id;
	private String title;
	private String summary;
	private String thumb;
	/**
	 * Coin and price stay strings, so any arithmetic or comparison needs a parse first, and a
	 * non-numeric value fails there rather than here.
	 */
	private String coin;
	private String price;
	private String waste;
	private String persist;
	private String address;
	private String phone;
	private String avatar;
	private int gid;
	private String userImg;
	private long uid;
	private String username;
	/**
	 * num and sale are plain ints that stay 0 when the parser never calls their setters.
	 */
	private int num;
	private int sale;
	private String deadline;

	public void setId(long id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getSummary() { return summary; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getThumb() { return thumb; }
	public void setCoin(String coin) { this.coin = coin; }
	public String getCoin() { return coin; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setWaste(String waste) { this.waste = waste; }
	public void setPersist(String persist) { this.persist = persist; }
	public void setAddress(String address) { this.address = address; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setGid(int gid) { this.gid = gid; }
	public void setUserImg(String userImg) { this.userImg = userImg; }
	public String getUserImg() { return userImg; }
	public void setUid(long uid) { this.uid = uid; }
	public void setUsername(String username) { this.username = username; }
	public String getUsername() { return username; }
	public void setNum(int num) { this.num = num; }
	public int getNum() { return num; }
	public void setSale(int sale) { this.sale = sale; }
	public int getSale() { return sale; }
	public void setDeadline(String deadline) { this.deadline = deadline; }
	public String getDeadline() { return deadline; }
}
