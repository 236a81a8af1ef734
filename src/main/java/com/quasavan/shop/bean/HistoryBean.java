package com.quasavan.shop.bean;

/**
 * 设计历史记录: a row of DBManager.T_HDesignHistory (id, image path, time in ms).
 */
public class HistoryBean {
	private int id;
	private String path;
	/**
	 * time is in milliseconds, hence a long.
	 */
	private long time;

	public void setId(int id) { this.id = id; }
	public void setPath(String path) { this.path = path; }
	public void setTime(long time) { this.time = time; }
}
