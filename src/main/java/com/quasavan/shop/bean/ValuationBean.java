package com.quasavan.shop.bean;

/**
 * 评价 (JsonUtil.parseValuationList: JSON uid, nick_name, dateline, content), one row of GetComment.
 */
public class ValuationBean {
	/**
	 * The public fields are read directly by AdpValuations, and their names match the JSON keys.
	 */
	public long uid;
	public String nick_name;
	public String dateline;
	public String content;

	public ValuationBean(long uid, String nick_name, String dateline, String content) {
		this.uid = uid;
		this.nick_name = nick_name;
		this.dateline = dateline;
		this.content = content;
	}
}
