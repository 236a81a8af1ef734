/*
 * Holds one DIY post together with the list of its images, both filled through setters; neither
 * class offers getters.
 */
package com.quasavan.shop.bean;

import java.util.List;

/**
 * DIY 文章及其图片 (JsonUtil.parseDIYList).
 */
public class DIYBean {
	private long share_id;
	private long uid;
	private String title;
	private String content;
	private String thumb;
	private String create_time;
	/**
	 * Kept by reference as passed to setListImages.
	 */
	private List<ImageBean> listImages;

	public void setShare_id(long share_id) { this.share_id = share_id; }
	public void setUid(long uid) { this.uid = uid; }
	public void setTitle(String title) { this.title = title; }
	public void setContent(String content) { this.content = content; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
	public void setListImages(List<ImageBean> listImages) { this.listImages = listImages; }

	/**
	 * DIY 图片: src, width, height.
	 */
	public class ImageBean {
		/**
		 * ImageBean is a non-static inner class, so each instance has to be created through an
		 * enclosing DIYBean.
		 */
		private String src;
		private int width;
		private int height;

		public void setSrc(String src) { this.src = src; }
		public void setWidth(int width) { this.width = width; }
		public void setHeight(int height) { this.height = height; }
	}
}
