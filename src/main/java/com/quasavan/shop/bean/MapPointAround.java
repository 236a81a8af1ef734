/*
 * Immutable serializable point for a nearby user, holding uid, latitude, longitude, nickname and
 * salon; all are set once in the constructor and there are no setters.
 */
package com.quasavan.shop.bean;

import java.io.Serializable;

public class MapPointAround implements Serializable {
	private static final long serialVersionUID = -8353706264217906926L;
	private long uid;
	private double lat;
	private double lng;
	private String salon;
	private String nickName;

	/**
	 * The argument order puts the nickname before the salon.
	 */
	public MapPointAround(long luid, double dlat, double dlng,
			String snickName, String ssalon) {
		uid = luid;
		lat = dlat;
		lng = dlng;
		nickName = snickName;
		salon = ssalon;
	}

	public long getUID() {
		return this.uid;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSalon() {
		return salon;
	}

}
