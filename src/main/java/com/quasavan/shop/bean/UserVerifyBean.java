/*
 * Stores one verification record as strings: record and user ids, real name, card fields,
 * pictures, bank, creation time, status and text. Accessors use lower-case names that match the
 * fields, such as getrealname and setcardID, and do no checking. belong_bank and status start as
 * "0" rather than null, so a new bean already reads that value; every other field is null until
 * set.
 */
package com.quasavan.shop.bean;

public class UserVerifyBean {
	String vid;
	String uid;
	String realname;
	String cardID;
	String backCard;
	String pics;
	String belong_bank="0";
	String create_time;
	String status="0";	
	String text;
	
	public String getvid() {
		return vid;
	}

	public void setvid(String vid) {
		this.vid = vid;
	}

	public String getuid() {
		return uid;
	}

	public void setuid(String uid) {
		this.uid = uid;
	}
	
	public String getrealname() {
		return realname;
	}

	public void setrealname(String realname) {
		this.realname = realname;
	}
	
	public String getcardID() {
		return cardID;
	}

	public void setcardID(String cardID) {
		this.cardID = cardID;
	}
	
	public String getbelong_bank() {
		return belong_bank;
	}

	public void setbelong_bank(String belong_bank) {
		this.belong_bank = belong_bank;
	}
	
	public String getbackCard() {
		return backCard;
	}

	public void setbackCard(String backCard) {
		this.backCard = backCard;
	}
	
	public String getpics() {
		return pics;
	}

	public void setpics(String pics) {
		this.pics = pics;
	}
	
	public String getcreate_time() {
		return create_time;
	}

	public void setcreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public String getstatus() {
		return status;
	}

	public void setstatus(String status) {
		this.status = status;
	}
	
	public String gettext() {
		return text;
	}

	public void settext(String text) {
		this.text = text;
	}

	
}
