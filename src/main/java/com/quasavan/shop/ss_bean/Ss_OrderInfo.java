package com.quasavan.shop.ss_bean;

/**
 * 下单结果: the order id, oid and the WeChat prepay string, set by the order actions of ShowService.
 */
public class Ss_OrderInfo {
	private String id;
	private String oid;
	/**
	 * WeChat prepay string that ss_orderbase hands to wxPay. id has no getter; payment uses oid.
	 */
	private String sWeixin;

	public void setId(String id) { this.id = id; }
	public void setOid(String oid) { this.oid = oid; }
	public String getOid() { return oid; }
	public void setsWeixin(String sWeixin) { this.sWeixin = sWeixin; }
	public String getsWeixin() { return sWeixin; }
}
