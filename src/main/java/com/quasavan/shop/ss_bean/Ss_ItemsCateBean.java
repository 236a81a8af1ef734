/*
 * Holds one category with id, parent id, names, description, a double, an image string, a Short
 * cate_type, a level and an order id string, plus an optional Bitmap kept out of serialization.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Ss_ItemsCateBean implements Serializable {
	public Bitmap getCateImage() {
		return cateImage;
	}

	public void setCateImage(Bitmap cateImage) {
		this.cateImage = cateImage;
	}

	/**
	 * Transient, so after deserialization getCateImage returns null until setCateImage is called
	 * again.
	 */
	private transient Bitmap cateImage;
	private Integer cate_id;
	private String cate_name;
	private String cate_name_eng;
	private String cate_desc;
	/**
	 * Boxed, so it reads null rather than 0 until set, and callers that unbox it need a null
	 * check.
	 */
	private Integer cate_pid;
	/**
	 * Primitive double, so it reads 0.0 until set, while the boxed fields read null.
	 */
	private double cate_qbj;
	private String cate_img;
	private Short cate_type;
	private Integer mem_level;
	private String order_id;

	public Integer getCate_Id() {
		return this.cate_id;
	}

	public void setCate_Id(Integer cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_Name() {
		return this.cate_name;
	}

	public void setCate_Name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getCate_Name_Eng() {
		return this.cate_name_eng;
	}

	public void setCate_Name_Eng(String cate_name_eng) {
		this.cate_name_eng = cate_name_eng;
	}

	public String getCate_Desc() {
		return this.cate_desc;
	}

	public void setCate_Desc(String cate_desc) {
		this.cate_desc = cate_desc;
	}

	public Integer getCate_Pid() {
		return this.cate_pid;
	}

	public void setCate_Pid(Integer cate_pid) {
		this.cate_pid = cate_pid;
	}

	public double getCate_Qbj() {
		return this.cate_qbj;
	}

	public void setCate_Qbj(double cate_qbj) {
		this.cate_qbj = cate_qbj;
	}

	public String getCate_Img() {
		return this.cate_img;
	}

	public void setCate_Img(String cate_img) {
		this.cate_img = cate_img;
	}

	public Short getCate_Type() {
		return this.cate_type;
	}

	/**
	 * setCateType and setOrderId lack the underscore that their getters getCate_Type and
	 * getOrder_Id have, so call them by these exact names.
	 */
	public void setCateType(Short cate_type) {
		this.cate_type = cate_type;
	}

	public Integer getMem_Level() {
		return this.mem_level;
	}

	public void setMem_Level(Integer mem_level) {
		this.mem_level = mem_level;
	}

	public String getOrder_Id() {
		return this.order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}
}
