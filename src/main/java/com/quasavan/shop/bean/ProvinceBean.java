/*
 * Holds a province with its list of cities; only the names and the city list can be read back.
 */
package com.quasavan.shop.bean;

import java.util.List;

/**
 * 省份及其城市, read from the assets file city.txt by utils.ShowData.
 */
public class ProvinceBean {
	/**
	 * The ids are Strings here, unlike the int ids of AddressBean.
	 */
	private String id;
	private String parent_id;
	private String name;
	private int sort;
	/**
	 * getCities returns this same list, so changes made through it affect the bean.
	 */
	private List<CityBean> cities;

	public void setId(String id) { this.id = id; }
	public void setParent_id(String parent_id) { this.parent_id = parent_id; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setSort(int sort) { this.sort = sort; }
	public void setCities(List<CityBean> cities) { this.cities = cities; }
	public List<CityBean> getCities() { return cities; }

	/**
	 * 城市.
	 */
	public static class CityBean {
		/**
		 * CityBean is a static nested class, so it can be created without a ProvinceBean.
		 */
		private String id;
		private String parent_id;
		private String name;
		private int sort;

		public void setId(String id) { this.id = id; }
		public void setParent_id(String parent_id) { this.parent_id = parent_id; }
		public void setName(String name) { this.name = name; }
		public String getName() { return name; }
		public void setSort(int sort) { this.sort = sort; }
	}
}
