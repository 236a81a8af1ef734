/*
 * One refund reason, just a name, as the JSON parser fills it.
 */
package com.quasavan.shop.ss_bean;

/**
 * 退款原因 (fastjson).
 */
public class Ss_Tk_reason {
	private String name;

	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
}
