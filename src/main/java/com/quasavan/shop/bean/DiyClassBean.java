package com.quasavan.shop.bean;

/**
 * DIY 分类 (JsonUtil.parseDIYClassList: JSON classid, classname, dateline).
 */
public class DiyClassBean {
	/**
	 * classid is the int that DiyArticleBean.classid holds.
	 */
	public int classid;
	public String classname;
	public String dateline;

	public DiyClassBean(int classid, String classname, String dateline) {
		this.classid = classid;
		this.classname = classname;
		this.dateline = dateline;
	}
}
