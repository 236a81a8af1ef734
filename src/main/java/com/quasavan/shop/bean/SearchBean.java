/*
 * Carries search filters (process type, item name, hair size, sex, face type and a price range),
 * all as strings, so the whole set can be passed along as a Serializable.
 */
package com.quasavan.shop.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

	/**
	 * A fixed serialVersionUID of 1L; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String proc_type;
	private String item_name;
	private String hair_size;
	private String sex;
	private String face_type;
	/**
	 * Both price bounds are plain strings; nothing here checks that they are numeric or that the
	 * lower bound is at most the upper.
	 */
	private String price_lower;
	private String price_upper;

	public String getProc_Type() {
		return proc_type;
	}

	public void setProc_Type(String proc_type) {
		this.proc_type = proc_type;
	}

	public String getItem_Name() {
		return item_name;
	}

	public void setItem_Name(String item_name) {
		this.item_name = item_name;
	}

	public String getHair_Size() {
		return hair_size;
	}

	public void setHair_Size(String hair_size) {
		this.hair_size = hair_size;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFace_type() {
		return face_type;
	}

	public void setFace_type(String face_type) {
		this.face_type = face_type;
	}

	public String getPrice_lower() {
		return price_lower;
	}

	public void setPrice_lower(String price_lower) {
		this.price_lower = price_lower;
	}

	public String getPrice_upper() {
		return price_upper;
	}

	public void setPrice_upper(String price_upper) {
		this.price_upper = price_upper;
	}

}
