/*
 * Wraps one district id string; unlike its sibling beans, it does not implement Serializable.
 */
package com.quasavan.shop.ss_bean;

/**
 *街道信息类
 * 
 */
public class Ss_DistrictBean {
	private String district_id; //区域id号
	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
	public String getDistrict_id() {
		return this.district_id;
	}
}
