/*
 * Holds a long value daleline, a list of Ad entries and a list of keyword strings; both lists
 * start empty rather than null.
 */
package com.quasavan.shop.bean;

import java.util.ArrayList;
import java.util.List;

public class AdsKeywordsBean {
	public long daleline;
	public List<Ad> listAds = new ArrayList<AdsKeywordsBean.Ad>();
	public List<String> listKeywords = new ArrayList<String>();

	public static class Ad {
		public int type;
		public String img;
		public String url;

		public Ad() {
			super();
		}

		public Ad(int type, String img, String url) {
			super();
			this.type = type;
			this.img = img;
			this.url = url;
		}

	}

}
