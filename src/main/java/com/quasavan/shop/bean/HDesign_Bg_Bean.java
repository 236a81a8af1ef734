package com.quasavan.shop.bean;

/**
 * 发型设计的背景: asset paths of the thumb and of the full image (utils.ShowData.getSpliceBgs).
 */
public class HDesign_Bg_Bean {
	/**
	 * These are asset paths, opened through the AssetManager rather than the file system.
	 */
	public String thumb;
	public String image;

	public HDesign_Bg_Bean(String thumb, String image) {
		this.thumb = thumb;
		this.image = image;
	}
}
