package com.quasavan.shop.bean;

/**
 * 意见反馈及回复 (JsonUtil.parseFeedBack: JSON opinion, answer).
 */
public class FeedBack {
	public String opinion;
	public String answer;

	/**
	 * The strings are stored as given, with no check for null or empty.
	 */
	public FeedBack(String opinion, String answer) {
		this.opinion = opinion;
		this.answer = answer;
	}
}
