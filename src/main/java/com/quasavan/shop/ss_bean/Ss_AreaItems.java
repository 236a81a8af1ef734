package com.quasavan.shop.ss_bean;

/**
 * 省/市/区 of the area tree (fastjson: assets area.txt and the area actions): pid "0" = province,
 * level "0" province, "1" city, "2" county.
 * toString gives the name, which the wheel pickers show.
 */
public class Ss_AreaItems {
	/**
	 * Ids stay strings, so compare them with equals, not as numbers.
	 */
	private String id;
	private String pid;
	private String name;
	private String alias;
	private String level;

	@Override
	public String toString() {
		// Returns the name unchanged; a null name gives null.
		return name;
	}

	public void setId(String id) { this.id = id; }
	public String getId() { return id; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPid() { return pid; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setAlias(String alias) { this.alias = alias; }
	public String getAlias() { return alias; }
	public void setLevel(String level) { this.level = level; }
	public String getLevel() { return level; }
}
