/*
 * Pairs an image string and uid with an optional decoded Bitmap that is dropped on serialization.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Ss_HairData implements Serializable {
 
	public String getHair_Img() {
		return this.hair_img;
	}
	public void setHair_Img(String hair_img) {
		this.hair_img = hair_img;
	}
	public Integer getUid() {
		return this.uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	
	private String hair_img;
	private Integer uid;
	
	public Bitmap getHairImage() {
		return hairimg;
	}
	public void setHairImage(Bitmap hairimg) {
		this.hairimg = hairimg;
	}
	/**
	 * Transient, so it is null after deserialization and must be set again.
	 */
	private transient Bitmap hairimg;
}
