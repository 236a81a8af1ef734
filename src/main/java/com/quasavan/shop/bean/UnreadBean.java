/*
 * Holds three unread counters, for messages, comments and orders; each is a plain int that stays 0
 * until set.
 */
package com.quasavan.shop.bean;

public class UnreadBean {
	private int msgCnt;
	private int cmtCnt;
	private int orderCnt;
	
	public int getMsgCnt() {
		return msgCnt;
	}

	public void setMsgCnt(int msgCnt) {
		this.msgCnt = msgCnt;
	}

	public int getCmtCnt() {
		return cmtCnt;
	}

	public void setCmtCnt(int cmtCnt) {
		this.cmtCnt = cmtCnt;
	}

	public int getOrderCnt() {
		return orderCnt;
	}

	public void setOrderCnt(int orderCnt) {
		this.orderCnt = orderCnt;
	}

	
}
