/*
 * Lazily created singleton that caches one string, hdesign_srcPerson, both in memory and in the
 * "spTmp" preferences file. The getter loads the stored value on its first read (empty when
 * unset); the setter updates the cache and the file, so later reads skip storage.
 */
package com.quasavan.shop.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.quasavan.shop.core.MyApplication;

/**
 * 本类用途 ： SharedPreferences临时数据缓存
 */
public class SpTmp {

	private static SpTmp instance;
	private SharedPreferences share;

	public static SpTmp getThis() {
		if (instance == null)
			instance = new SpTmp();
		return instance;
	}

	private SpTmp() {
		share = MyApplication.getThis().getSharedPreferences("spTmp",
				Context.MODE_PRIVATE);
	}

	private String hdesign_srcPerson;

	public String getHdesign_srcPerson() {
		if (hdesign_srcPerson == null)
			hdesign_srcPerson = share.getString("hdesign_srcPerson", "");
		return hdesign_srcPerson;
	}

	public void setHdesign_srcPerson(String hdesign_srcPerson) {
		this.hdesign_srcPerson = hdesign_srcPerson;
		share.edit().putString("hdesign_srcPerson", hdesign_srcPerson)
				.commit();
	}



}
