package com.quasavan.shop.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.quasavan.shop.core.MyApplication;

/**
 * 地图和定位: owns the map manager and the location client, and keeps the last fix (latitude and
 * longitude are Double.MIN_VALUE until the first one) and its city.
 */
public class MapManager implements BDLocationListener {
	private static MapManager instance;
	public BMapManager bMapMng;
	private LocationClient locClient;
	private LocationData userLocData = new LocationData();
	private String curCity = "";

	private MapManager() {
		Context context = MyApplication.getThis();
		bMapMng = new BMapManager(context);
		locClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		// While started, a new fix comes every 60 s.
		option.setScanSpan(60 * 1000);
		locClient.setLocOption(option);
		// Registered before any start, so the first fix is not missed.
		locClient.registerLocationListener(this);
		// Double.MIN_VALUE is the smallest positive double, not a negative one; these values mean
		// no fix has come yet.
		userLocData.latitude = Double.MIN_VALUE;
		userLocData.longitude = Double.MIN_VALUE;
	}

	/**
	 * Synchronized, so two threads cannot build two location clients.
	 */
	public static synchronized MapManager getThis() {
		if (instance == null) {
			instance = new MapManager();
		}
		return instance;
	}

	/** 定位: asks for a new fix, starting the updates if they are not running. */
	public void init() {
		if (locClient.isStarted()) {
			// Already running: asks for one fix now instead of waiting for the next 60 s scan.
			locClient.requestLocation();
		} else {
			locClient.start();
		}
	}

	public void startUpdatePos() {
		locClient.start();
	}

	public void stopUpdatePos() {
		locClient.stop();
	}

	public void onReceiveLocation(BDLocation location) {
		userLocData.latitude = location.getLatitude();
		userLocData.longitude = location.getLongitude();
		curCity = location.getCity();
	}

	/**
	 * Required by BDLocationListener; POI results are ignored.
	 */
	public void onReceivePoi(BDLocation poiLocation) {
	}

	public String getCurCity() {
		return curCity;
	}

	public LocationData getUserLocData() {
		return userLocData;
	}
}
