/*
 * Declares seven private product fields and no methods or constructors of its own.
 */
package com.quasavan.shop.bean;

public class ZeroProductBean {
	private long	id;
	private int	classid;
	private String thumb;	
	private String title;	
	private String summary;	
	private String url;	
	private String dateline;	
}
