/*
 * Stand-in for the location device SDK (com.baidu.location), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * One fix from the settings (system properties) stub.location.lat, stub.location.lng,
 * stub.location.city, stub.location.district, stub.location.province, stub.location.addr;
 * unset ones take the defaults below (Guangzhou, Tianhe). Its type is 161, a network fix.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude = Double.parseDouble(System.getProperty("stub.location.lat", "23.1291"));
	private final double longitude = Double.parseDouble(System.getProperty("stub.location.lng", "113.2644"));
	private final String city = System.getProperty("stub.location.city", "广州市");
	private final String district = System.getProperty("stub.location.district", "天河区");
	private final String province = System.getProperty("stub.location.province", "广东省");
	private final String addr = System.getProperty("stub.location.addr", "广东省广州市天河区");

	/**
	 * This is fixed at 161 here, whatever the settings give; the real SDK's type varies with how
	 * the fix was made.
	 */
	public int getLocType() {
		return 161;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getProvince() {
		return province;
	}

	public String getAddrStr() {
		return addr;
	}
}
