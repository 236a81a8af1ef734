/*
 * Holds one recommended app, filled through setters, with no getters.
 */
package com.quasavan.shop.bean;

/**
 * 推荐应用 (JsonUtil.parseRecommendApps).
 */
public class RecommendAppBean {
	private String img;
	private String soft_name;
	private String desc;
	private String url;

	public void setImg(String img) { this.img = img; }
	public void setSoft_name(String soft_name) { this.soft_name = soft_name; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setUrl(String url) { this.url = url; }
}
