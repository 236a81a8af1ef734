/*
 * Serializable record of a salon: table id, owner uid, coordinates, name and address, each set
 * through its own setter.
 */
package com.quasavan.shop.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {

	private static final long serialVersionUID = 2551620049619882703L;

	/**
	 * salon表id
	 */
	long id;
	/**
	 * 用户id
	 */
	long uid;
	/**
	 * 纬度
	 */
	double lat;
	/**
	 * 经度
	 */
	double lng;
	/**
	 * 店名
	 */
	String name;
	/**
	 * 地址
	 */
	String address;

	/**
	 * The fields have package access, so classes in this package can also read or write them
	 * directly without these setters.
	 */
	public void setId(long sid) {
		id = sid;
	}

	public long getId() {
		return id;
	}

	public void setUid(long suid) {
		uid = suid;
	}

	public long getUid() {
		return uid;
	}

	public void setLat(double sLat) {
		lat = sLat;
	}

	public double getLat() {
		return lat;
	}

	public void setLng(double sLng) {
		lng = sLng;
	}

	public double getLng() {
		return lng;
	}

	public void setName(String sname) {
		name = sname;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String saddress) {
		address = saddress;
	}

	public String getAddress() {
		return address;
	}
}
