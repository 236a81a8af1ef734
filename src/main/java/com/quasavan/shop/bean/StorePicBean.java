/*
 * Holds one shop picture; only vid and src can be read back.
 */
package com.quasavan.shop.bean;

/**
 * 发型屋图片: id vid, owner uid, image url, dateline (JsonUtil.parseStorePic).
 */
public class StorePicBean {
	private long vid;
	private long uid;
	private String src;
	private String dateline;

	public void setVid(long vid) { this.vid = vid; }
	public long getVid() { return vid; }
	public void setUid(long uid) { this.uid = uid; }
	public void setSrc(String src) { this.src = src; }
	public String getSrc() { return src; }
	public void setDateline(String dateline) { this.dateline = dateline; }
}
