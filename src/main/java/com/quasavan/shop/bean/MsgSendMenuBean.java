/*
 * Pairs an int image id with a menu label; it can be built empty and filled through setters, or
 * built in one step with the two-argument constructor.
 */
package com.quasavan.shop.bean;

public class MsgSendMenuBean {
	private int imageId;
	private String menuText;

	public MsgSendMenuBean() {
		super();
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getMenuText() {
		return menuText;
	}

	public void setMenuText(String menuText) {
		this.menuText = menuText;
	}

	public MsgSendMenuBean(int imageId, String menuText) {
		super();
		this.imageId = imageId;
		this.menuText = menuText;
	}

}
