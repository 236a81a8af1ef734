package com.quasavan.shop.ss_bean;

/**
 * 用户收货地址
 * 
 */
public class Ss_AddressInfo {
	/**
	 * Plain holder for one delivery address. Nothing is validated, and every field stays null
	 * until its setter is called.
	 */
	private String address_id; //收货编号
	private String contact_user; //联系人
	private String address_phone; //联系电话
	private String address_phone_m; //手机号
	/**
	 * This is kept apart from district, the display text. Setting one never updates the other.
	 */
	private String district_id; //街道id号
	private String district; //(如果有就显示街道，没有有的显示XX小区)
	private String address_detail; //详细地址
	/**
	 * This is a String and not a boolean, so callers must compare it against the flag text the
	 * source uses. A null value means it was never set.
	 */
	private String isdefault; //是否默认地址

	/**
	 * 设置收货编号
	 * 
	 * @param address_id
	 */
	public void setAddress_id(String address_id) {
		// The value is stored as given, with no trimming or null check. The other setters in this
		// class follow the same rule.
		this.address_id = address_id;
	}

	/**
	 * 收货编号
	 * 
	 * @return
	 */
	public String getAddress_id() {
		return this.address_id;
	}

	/**
	 * @param district_id
	 *            街道id号
	 */
	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	/**
	 * 街道id号
	 * 
	 * @return
	 */
	public String getDistrict_id() {
		return this.district_id;
	}

	/**
	 * @param district
	 *            (如果有就显示街道，没有有的显示XX小区)
	 */
	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * (如果有就显示街道，没有有的显示XX小区)
	 * 
	 * @return
	 */
	public String getDistrict() {
		return this.district;
	}

	/**
	 * 
	 * 详细地址
	 * 
	 * @param address_detail
	 */
	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	/**
	 * 
	 * 详细地址
	 * 
	 * @return
	 */
	public String getAddress_detail() {
		return this.address_detail;
	}

	/**
	 * 
	 * 联系人
	 * 
	 * @param contact_user
	 */
	public void setContact_user(String contact_user) {
		this.contact_user = contact_user;
	}

	/**
	 * 
	 * 联系人
	 * 
	 * @return
	 */
	public String getContact_user() {
		return this.contact_user;
	}

	/**
	 * 
	 * 联系电话
	 * 
	 * @param address_phone
	 */
	public void setAddress_phone(String address_phone) {
		this.address_phone = address_phone;
	}

	/**
	 * 
	 * 联系电话
	 * 
	 * @return
	 */
	public String getAddress_phone() {
		return this.address_phone;
	}

	/**
	 * 
	 * 手机号
	 * 
	 * @param address_phone_m
	 */
	public void setAddress_phone_m(String address_phone_m) {
		this.address_phone_m = address_phone_m;
	}

	/**
	 * 
	 * 手机号
	 * 
	 * @return
	 */
	public String getAddress_phone_m() {
		return this.address_phone_m;
	}

	/**
	 * 
	 * 是否默认地址
	 * 
	 * @param isdefault
	 */
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	/**
	 * 
	 * 是否默认地址
	 * 
	 * @return
	 */
	public String getIsdefault() {
		return this.isdefault;
	}
}
