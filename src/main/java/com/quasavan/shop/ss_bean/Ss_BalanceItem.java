/*
 * One balance history row as the JSON parser fills it; money and balance stay strings, so totals
 * or sorting must parse them first.
 */
package com.quasavan.shop.ss_bean;

/**
 * 余额明细 (fastjson).
 */
public class Ss_BalanceItem {
	private String type;
	private String money;
	/**
	 * order_no and create_date are kept as delivered; no date is parsed here.
	 */
	private String order_no;
	private String create_date;
	private String balance;

	public void setType(String type) { this.type = type; }
	public String getType() { return type; }
	public void setMoney(String money) { this.money = money; }
	public String getMoney() { return money; }
	public void setOrder_no(String order_no) { this.order_no = order_no; }
	public String getOrder_no() { return order_no; }
	public void setCreate_date(String create_date) { this.create_date = create_date; }
	public String getCreate_date() { return create_date; }
	public void setBalance(String balance) { this.balance = balance; }
	public String getBalance() { return balance; }
}
