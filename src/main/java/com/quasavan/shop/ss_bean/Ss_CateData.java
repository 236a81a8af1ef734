/*
 * Holds one category record as plain fields with getters and setters, plus an optional in-memory
 * Bitmap for its image. It is Serializable, so an instance can be written out and read back, but
 * the bitmap does not make that trip.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Ss_CateData implements Serializable {

	public Bitmap getCateImage() {
		return cateImage;
	}

	public void setCateImage(Bitmap cateImage) {
		this.cateImage = cateImage;
	}

	/**
	 * Transient because Java serialization cannot write a Bitmap; after deserialization this is
	 * null and must be set again through setCateImage before getCateImage is relied on.
	 */
	private transient Bitmap cateImage;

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

	public Integer getMem_Level() {
		return this.mem_level;
	}

	public void setMem_Level(Integer mem_level) {
		this.mem_level = mem_level;
	}

	private Integer cate_id;
	private String cate_name;
	private String cate_name_eng;
	private String cate_desc;
	/**
	 * Primitive double, so it reads 0.0 until set, unlike the boxed Integer fields around it,
	 * which read null.
	 */
	private double cate_qbj;
	private String cate_img;
	private Integer mem_level;
}
