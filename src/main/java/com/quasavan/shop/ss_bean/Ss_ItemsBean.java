/*
 * Holds one product record: ids, titles, brand, description, image strings, creation date, order
 * count, good, middle and bad counts, and three Short flags, plus an optional decoded Bitmap. It
 * is Serializable apart from that transient bitmap, which comes back null after deserialization.
 * Boxed fields read null until they are set.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

public class Ss_ItemsBean implements Serializable {

	/**
	 * The explicit null matches the default; because the field is transient, it is not restored by
	 * deserialization and must be set again.
	 */
	private transient Bitmap itemimage=null;
	public Bitmap getItemImage() {
		return itemimage;
	}

	public void setItemImage(Bitmap itemimage) {
		this.itemimage = itemimage;
	}
	public Integer getItem_Id() {
		return this.item_id;
	}

	public void setItem_Id(Integer item_id) {
		this.item_id = item_id;
	}

	public String getItem_Title() {
		return this.item_title;
	}

	public void setItem_Title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_TitleEng() {
		return this.item_titleeng;
	}

	public void setItem_TitleEng(String item_titleeng) {
		this.item_titleeng = item_titleeng;
	}

	public String getItem_Brand() {
		return this.item_brand;
	}

	public void setItem_Brand(String item_brand) {
		this.item_brand = item_brand;
	}

	public String getItem_Desc() {
		return this.item_desc;
	}

	/**
	 * Setter names do not match their getters uniformly: setItemDesc pairs with getItem_Desc, and
	 * setCateId, setOrderCount, setGoodCount, setMiddleCount, setIsTejia, setIsTuijian and
	 * setIsHot also drop the underscore, while setBad_Count keeps it, so each must be called by
	 * its exact name.
	 */
	public void setItemDesc(String item_desc) {
		this.item_desc = item_desc;
	}

	public Integer getCate_Id() {
		return this.cate_id;
	}

	public void setCateId(Integer cate_id) {
		this.cate_id = cate_id;
	}

	public String getItem_Img() {
		return this.item_img;
	}

	public void setItem_Img(String item_img) {
		this.item_img = item_img;
	}

	public String getDetail_Img() {
		return this.detail_img;
	}

	public void setDetail_Img(String detail_img) {
		this.detail_img = detail_img;
	}

	public Date getCreate_Date() {
		return this.create_date;
	}

	/**
	 * Stores the Date reference itself, so a caller that later changes that Date object also
	 * changes this record's date.
	 */
	public void setCreate_Date(Date create_date) {
		this.create_date = create_date;
	}

	public Integer getOrder_Count() {
		return this.order_count;
	}

	public void setOrderCount(Integer order_count) {
		this.order_count = order_count;
	}

	public Integer getGood_Count() {
		return this.good_count;
	}

	public void setGoodCount(Integer good_count) {
		this.good_count = good_count;
	}

	public Integer getMiddle_Count() {
		return this.middle_count;
	}

	public void setMiddleCount(Integer middle_count) {
		this.middle_count = middle_count;
	}

	public Integer getBad_Count() {
		return this.bad_count;
	}

	public void setBad_Count(Integer bad_count) {
		this.bad_count = bad_count;
	}

	/**
	 * Boxed Short: unboxing one before it is set throws NullPointerException, so compare with
	 * equals or after a null check.
	 */
	public Short getIs_tejia() {
		return this.is_tejia;
	}

	public void setIsTejia(Short is_tejia) {
		this.is_tejia = is_tejia;
	}

	public Short getIs_tuijian() {
		return this.is_tuijian;
	}

	public void setIsTuijian(Short is_tuijian) {
		this.is_tuijian = is_tuijian;
	}

	public Short getIs_Hot() {
		return this.is_hot;
	}

	public void setIsHot(Short is_hot) {
		this.is_hot = is_hot;
	}

	private Integer item_id;
	private String item_title;
	private String item_titleeng;
	private String item_brand;
	private String item_desc;
	private Integer cate_id;
	private String item_img;
	private String detail_img;
	private Date create_date;
	private Integer order_count;
	private Integer good_count;
	private Integer middle_count;
	private Integer bad_count;
	private Short is_tejia;
	private Short is_tuijian;
	private Short is_hot;
}
