package com.quasavan.shop.bean;

/**
 * 省/市 (JsonUtil.parseAddr: JSON id, parent_id, name, sort).
 */
public class AddressBean {
	public int id;
	public int parent_id;
	public String name;
	public int sort;

	/**
	 * Fields keep the JSON key names and are set once through the constructor.
	 */
	public AddressBean(int id, int parent_id, String name, int sort) {
		this.id = id;
		this.parent_id = parent_id;
		this.name = name;
		this.sort = sort;
	}
}
