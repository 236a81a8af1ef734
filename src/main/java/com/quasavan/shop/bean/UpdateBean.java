/*
 * Holds the result of a version check, filled through setters.
 */
package com.quasavan.shop.bean;

/**
 * 版本检查结果 (JsonUtil.parseUpdate): isupate != 0 means an update is there.
 */
public class UpdateBean {
	/**
	 * oldversion has a setter only.
	 */
	private String oldversion;
	private String newversion;
	/**
	 * The int default 0 reads as no update when the value is never set.
	 */
	private int isupate;
	private String updateurl;
	private String content;

	public void setOldversion(String oldversion) { this.oldversion = oldversion; }
	public void setNewversion(String newversion) { this.newversion = newversion; }
	public String getNewversion() { return newversion; }
	public void setIsupate(int isupate) { this.isupate = isupate; }
	public int getIsupate() { return isupate; }
	public void setUpdateurl(String updateurl) { this.updateurl = updateurl; }
	public String getUpdateurl() { return updateurl; }
	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
}
