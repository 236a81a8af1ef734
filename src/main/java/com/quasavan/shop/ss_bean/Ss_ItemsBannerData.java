/*
 * Holds one banner with a boxed Integer id, an image string and a url string, each null until set.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

public class Ss_ItemsBannerData implements Serializable{

	public Integer getBanner_id() {
		return banner_id;
	}

	public void setBanner_id(Integer banner_id) {
		this.banner_id = banner_id;
	}

	/**
	 * The accessors use the bannner_img spelling, with three n's, so callers must match it
	 * exactly.
	 */
	public String getBannner_img() {
		return bannner_img;
	}

	public void setBannner_img(String bannner_img) {
		this.bannner_img = bannner_img;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}

	private Integer banner_id;
	private String bannner_img;
	private String banner_url;
}
