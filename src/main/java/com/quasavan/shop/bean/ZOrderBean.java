/*
 * Stores one order as strings, plus an int isZero flag derived from the processing type and a
 * nested ShareImageBean. Fields with an s prefix are exposed without it, so getoid reads soid and
 * gettitle1 reads stitle1. setproc_type is the only code that changes isZero, so callers must call
 * it to get any value other than the default 1.
 */
package com.quasavan.shop.bean;

public class ZOrderBean {
	String soid;
	String order_no;
	String check_code;
	String order_time;
	String status;
	String avatar;
	String stitle1;
	String sprice;
	String uid;
	/**
	 * Starts as "0" rather than null, so getnum returns a string before any count is set.
	 */
	String num = "0";
	String user_coin;
	String pay_coin;
	String pay_mode;
	String sWeixin;
	String PickStatus;

	/**
	 * Defaults to 1, the same value setproc_type gives for "disc_one". There is no direct setter.
	 */
	int isZero = 1;
	String sreason;
	String coin;
	String share_id;
	String hair_uid;
	String pay_amount;
	String thumb;
	String proc_type;
	
	/**
	 * Created with the bean and never replaced. getShareImageBean returns this instance, so
	 * callers fill it in place.
	 */
	ShareImageBean img = new ShareImageBean();
	
	public String getoid() {
		return soid;
	}

	public void setoid(String soid) {
		this.soid = soid;
	}
	
	public String gettitle1() {
		return stitle1;
	}

	public void settitle1(String stitle1) {
		this.stitle1 = stitle1;
	}

	public String getprice() {
		return sprice;
	}

	public void setprice(String sprice) {
		this.sprice = sprice;
	}
	
	public int getisZero() {
		return this.isZero;
	}
	
	public String getorder_no() {
		return order_no;
	}

	public void setorder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getcheck_code() {
		return check_code;
	}

	public void setcheck_code(String check_code) {
		this.check_code = check_code;
	}

	public String getstatus() {
		return status;
	}

	public void setstatus(String status) {
		this.status = status;
	}
	
	public String getorder_time() {
		return order_time;
	}

	public void setorder_time(String order_time) {
		this.order_time = order_time;
	}
	
	public String getuid() {
		return uid;
	}

	public void setuid(String uid) {
		this.uid = uid;
	}
	
	public String getnum() {
		return num;
	}

	public void setnum(String num) {
		this.num = num;
	}

	public String getcoin() {
		return coin;
	}

	public void setcoin(String coin) {
		this.coin = coin;
	}
	
	public String getreason() {
		return sreason;
	}

	public void setreason(String sreason) {
		this.sreason = sreason;
	}
	
	public String getpay_coin() {
		return pay_coin;
	}

	public void setpay_coin(String pay_coin) {
		this.pay_coin = pay_coin;
	}
	
	public String getshare_id() {
		return share_id;
	}

	public void setshare_id(String share_id) {
		this.share_id = share_id;
	}
	
	public String getuser_coin() {
		return user_coin;
	}

	public void setuser_coin(String user_coin) {
		this.user_coin = user_coin;
	}
	
	public String gethair_uid() {
		return hair_uid;
	}

	public void sethair_uid(String hair_uid) {
		this.hair_uid = hair_uid;
	}
	
	public String getpay_amount() {
		return pay_amount;
	}

	public void setpay_amount(String pay_amount) {
		this.pay_amount= pay_amount;
	}

	public String getpay_mode() {
		return pay_mode;
	}

	public void setpay_mode(String pay_mode) {
		this.pay_mode= pay_mode;
	}	
	
	public String getsWeixin() {
		return sWeixin;
	}

	public void setsWeixin(String sWeixin) {
		this.sWeixin = sWeixin;
	}	
	
	public String getPickStatus() {
		return PickStatus;
	}

	public void setPickStatus(String PickStatus) {
		this.PickStatus = PickStatus;
	}

	public String getproc_type() {
		return proc_type;
	}

	public void setproc_type(String proc_type) {
		// proc_type must not be null, because equals is called on it. "disc_one" sets isZero to 1,
		// "disc_bk" sets it to 0, and any other string, such as "x", sets it to 2. The flag is
		// updated before the field is stored.
		if(proc_type.equals("disc_one"))
			this.isZero = 1;
		else if(proc_type.equals("disc_bk"))
			this.isZero = 0;
		else 
			this.isZero = 2;
		
		this.proc_type= proc_type;
	}	
	
	public String getthumb() {
		return thumb;
	}

	public void setthumb(String thumb) {
		this.thumb = thumb;
	}	
	
	public String getavatar() {
		return avatar;
	}

	public void setavatar(String avatar) {
		this.avatar = avatar;
	}
	
	public ShareImageBean getShareImageBean() {
		return img;
	}
}
