/*
 * Holds one DIY article list entry that is filled through setters, with no getters.
 */
package com.quasavan.shop.bean;

/**
 * DIY 文章列表项 (JsonUtil.parseDIYArticleList).
 */
public class DiyArticleBean {
	private long id;
	private String title;
	private String summary;
	private boolean elite;
	/**
	 * An int, the same type as DiyClassBean.classid, while elite is kept as a boolean.
	 */
	private int classid;
	private String thumb;
	private String dateline;
	private String url;

	public void setId(long id) { this.id = id; }
	public void setTitle(String title) { this.title = title; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setElite(boolean elite) { this.elite = elite; }
	public void setClassid(int classid) { this.classid = classid; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public void setUrl(String url) { this.url = url; }
}
