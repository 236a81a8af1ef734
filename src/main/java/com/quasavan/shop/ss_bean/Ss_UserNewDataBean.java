package com.quasavan.shop.ss_bean;

/**
 * 新数据计数 (fastjson, news_data_count_get): one row of the reply; count is the number of new items
 * it stands for.
 */
public class Ss_UserNewDataBean {
	/**
	 * The count stays a string, so parse it before comparing it with 0 or adding it.
	 */
	private String count;

	public void setCount(String count) { this.count = count; }
	public String getCount() { return count; }
}
