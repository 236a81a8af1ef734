/*
 * One review as the JSON parser fills it: who wrote it, a score, the text and nine image slots,
 * all kept as strings.
 */
package com.quasavan.shop.ss_bean;

/**
 * 商品/项目的评价 (fastjson): reviewer, score text, text and up to nine images.
 */
public class Ss_ItemsDetail_Evl {
	private String username;
	private String avatar;
	/**
	 * evl_score stays text, so showing it as a number or stars needs a parse, which fails on a
	 * non-numeric value.
	 */
	private String evl_score;
	private String info;
	/**
	 * Nine fixed image slots, not a list: a reader checks img1 to img9 one by one for null, and a
	 * review can hold nine images at most.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;
	private String img9;

	public void setUsername(String username) { this.username = username; }
	public String getUsername() { return username; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getAvatar() { return avatar; }
	public void setEvl_score(String evl_score) { this.evl_score = evl_score; }
	public String getEvl_score() { return evl_score; }
	public void setInfo(String info) { this.info = info; }
	public String getInfo() { return info; }
	public void setImg1(String img1) { this.img1 = img1; }
	public String getImg1() { return img1; }
	public void setImg2(String img2) { this.img2 = img2; }
	public String getImg2() { return img2; }
	public void setImg3(String img3) { this.img3 = img3; }
	public String getImg3() { return img3; }
	public void setImg4(String img4) { this.img4 = img4; }
	public String getImg4() { return img4; }
	public void setImg5(String img5) { this.img5 = img5; }
	public String getImg5() { return img5; }
	public void setImg6(String img6) { this.img6 = img6; }
	public String getImg6() { return img6; }
	public void setImg7(String img7) { this.img7 = img7; }
	public String getImg7() { return img7; }
	public void setImg8(String img8) { this.img8 = img8; }
	public String getImg8() { return img8; }
	public void setImg9(String img9) { this.img9 = img9; }
	public String getImg9() { return img9; }
}
