/*
 * Holds one conversation row: message text with its time, an unread count, whether the other party
 * sent it, and the other party's id, avatar, name and tGid. There is no logic here; each getter
 * and setter reads or writes one field directly.
 */
package com.quasavan.shop.bean;

public class MessageBean {
	 
	/**
	 * 消息ID
	 */
	private long mlid;
	/**
	 * 聊天时间
	 */
	private String time;
	private String message;
	/**
	 * 未阅读数量
	 */
	private long num;
	/**
	 * 是否是对方发送的
	 */
	private boolean fromT;
	/**
	 * 对方ID
	 */
	private long tUid;
	/**
	 * 对方头像
	 */
	private String tAvatar;
	/**
	 * 对方姓名
	 */
	private String tUserName;
	
	private int tGid;
	
	
 
	public long getMlid() {
		return mlid;
	}
	public void setMlid(long mlid) {
		this.mlid = mlid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public long getNum() {
		return num;
	}
	public void setNum(long num) {
		this.num = num;
	}
	public boolean isFromT() {
		return fromT;
	}
	public void setFromT(boolean fromT) {
		this.fromT = fromT;
	}
	/**
	 * Accessors for the t-prefixed fields keep the lowercase t, giving names such as gettUid and
	 * settUid.
	 */
	public long gettUid() {
		return tUid;
	}
	public void settUid(long tUid) {
		this.tUid = tUid;
	}
	public String gettAvatar() {
		return tAvatar;
	}
	public void settAvatar(String tAvatar) {
		this.tAvatar = tAvatar;
	}
	public String gettUserName() {
		return tUserName;
	}
	public void settUserName(String tUserName) {
		this.tUserName = tUserName;
	}
	public int gettGid() {
		return tGid;
	}
	public void settGid(int tGid) {
		this.tGid = tGid;
	}
 
}
