/*
 * Pairs a shop's pictures with the shop's coordinates.
 */
package com.quasavan.shop.bean;

import java.util.List;

/**
 * 发型屋图片和店面位置 (JsonUtil.parseStorePic).
 */
public class StorePicsAndLocBean {
	private List<StorePicBean> storePics;
	/**
	 * Doubles that stay 0.0 when never set.
	 */
	private double lat;
	private double lng;

	public void setStorePics(List<StorePicBean> storePics) { this.storePics = storePics; }
	public List<StorePicBean> getStorePics() { return storePics; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLat() { return lat; }
	public void setLng(double lng) { this.lng = lng; }
	public double getLng() { return lng; }
}
