/*
 * Holds one message of a conversation, filled through setters; the class has no getters.
 */
package com.quasavan.shop.bean;

/**
 * 对话中的一条消息 (JsonUtil.parseMsgItemList): text, optional image with its size.
 */
public class MessageItemBean {
	private long uid;
	private String user_name;
	private String avatar;
	private String message;
	private String src;
	private int width;
	private int height;
	/**
	 * The time is kept twice: as text in time and as a long in dateline.
	 */
	private String time;
	private long dateline;

	public void setUid(long uid) { this.uid = uid; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setMessage(String message) { this.message = message; }
	public void setSrc(String src) { this.src = src; }
	public void setWidth(int width) { this.width = width; }
	public void setHeight(int height) { this.height = height; }
	public void setTime(String time) { this.time = time; }
	public void setDateline(long dateline) { this.dateline = dateline; }
}
