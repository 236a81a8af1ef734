/*
 * One refund type, holding only its name as delivered by JSON.
 */
package com.quasavan.shop.ss_bean;

/**
 * 退款类型 (fastjson).
 */
public class Ss_Tk_type {
	private String name;

	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
}
