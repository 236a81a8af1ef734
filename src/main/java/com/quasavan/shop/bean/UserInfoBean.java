/*
 * Holds one user's profile: identity, contact data, location, social counts, order ratings,
 * balance and shop details, plus nested types for prices and store pictures. Almost every member
 * is a plain getter or setter with no checks, so values stay null, zero or false until they are
 * set. A few methods build display values. getFormatedDis turns distance into a metre or kilometre
 * label, and getAddr_formatted joins province and city. isBoy, isBindQQ and isBindSina test gender
 * and the two openid fields. The share picture list and the service-time array start filled in and
 * are handed out by reference, so callers change them in place.
 */
package com.quasavan.shop.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean {
	/**
	 * These package-private fields are all strings, including order_count and the good, middle and
	 * bad order fields, so callers must parse them before doing any arithmetic.
	 */
	String Shanchang;
	String busy;
	String age;
	String WorkTime;
	String reg_mobile;

	String order_count;
	String shareNo;
	String good_order;
	String middle_order;
	String bad_order;
	/**
	 * Starts as a two-slot array of nulls rather than null. setServicetime replaces the whole
	 * array, and getServicetime returns this same array, so writes through the getter change the
	 * bean.
	 */
	private String[] servicetime = new String[2];

	/**
	 * Starts as an empty list and has no setter. getPics returns this list itself, so callers fill
	 * it by adding to the returned list.
	 */
	List<ShareImageBean> lstSb = new ArrayList<ShareImageBean>();
	/**
	 * Unlike lstSb, this list stays null until setStore_pics is called.
	 */
	private List<StorePic> store_pics;

	private long uid;
	private String avatar;
	private String bigAvatar;
	private String chara;
	private String nickName;
	private String introduce;
	private String sina_openid;
	private String qq_openid;
	private String email;
	private String mobile;
	private int gender;
	private String salon;
	private String address;
	private String tel;
	private String shopinfo;
	private String vertify;
	private PriceList price_list;
	private String otherservices;
	private String news;

	private String reg_time;
	private String province;
	private String city;
	private int province_id;
	private int city_id;
	private double lng;
	private double lat;
	/**
	 * getFormatedDis reads this as kilometres: it multiplies by 1000 for the metre label and
	 * prints the plain value with a km suffix.
	 */
	private double distance;
	private int gid;
	private long last_time;
	private int follows;
	private int fans;
	private boolean followed;
	private int register_type;
	/**
	 * Kept as an int. isIs_daren and getIs_daren both return it unchanged.
	 */
	private int is_daren;

	private int shareCnt;
	
	private double price;// 预设价钱
	
	private double coin;// 余额

	public static final int REG_TYPE_USERNAMR = 0;
	public static final int REG_TYPE_QQ = 1;
	public static final int REG_TYPE_SINA = 2;

	private int credits;
	
	public String getVertify() {
		return vertify;
	}
	
	public void setVertify(String vertify) {
		this.vertify = vertify;
    }	
	
	/**
	 * True only when gender is exactly 1; the default 0 and every other value give false.
	 */
	public boolean isBoy() {
		return gender == 1;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isBindQQ() {
		// True only for a non-null, non-zero-length openid, because TextUtils.isEmpty treats both
		// cases as empty.
		return !TextUtils.isEmpty(qq_openid);
	}

	public boolean isBindSina() {
		// Same test as isBindQQ, applied to sina_openid.
		return !TextUtils.isEmpty(sina_openid);
	}

	public double getCoin() {
		return coin;
	}

	public void setCoin(double coin) {
		this.coin = coin;
	}

	/** 获取格式化后的距离值 */
	public String getFormatedDis() {
		// The truncation to whole metres only decides whether a label is shown. For distance
		// 0.0004, dis is 0 and the result is empty, as it is for zero or negative distances.
		int dis = (int) (this.distance * 1000);
		String desc;
		if (dis <= 0) {
			desc = "";
		} else {
			// Below 1 km the label is rounded metres: 0.3456 gives Math.round(345.6) = 346, so
			// "346m". From 1 km up it shows two decimals: 2.5 gives "2.50km".
			if (this.distance < 1)
				desc = Math.round(this.distance * 1000) + "m";
			else {
				// String.format uses the default locale, so the decimal separator can be a comma
				// on some devices.
				String ret = String.format("%.2f", distance);
				desc = ret + "km";
			}
		}
		return desc;
	}

	public String getAddr_formatted() {
		// Returns null rather than a partial string when either part is null or empty. Otherwise
		// it joins the two with one space, so province "A" and city "B" give "A B".
		if (TextUtils.isEmpty(this.province) || TextUtils.isEmpty(this.city))
			return null;
		return this.province + " " + this.city;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	/**
	 * Despite the "is" prefix, this returns the raw int, the same value as getIs_daren.
	 */
	public int isIs_daren() {
		return is_daren;
	}

	public void setIs_daren(int is_daren) {
		this.is_daren = is_daren;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getShareNo() {
		return shareNo;
	}

	public void setShareNo(String shareNo) {
		this.shareNo = shareNo;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * reg_mobile is a field separate from mobile; each pair of accessors reads and writes only its
	 * own field.
	 */
	public String getreg_mobile() {
		return this.reg_mobile;
	}

	public void setreg_mobile(String reg_mobile) {
		this.reg_mobile = reg_mobile;
	}

	public String getSalon() {
		return salon;
	}

	public void setSalon(String salon) {
		this.salon = salon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public PriceList getPrice_list() {
		return price_list;
	}

	public void setPrice_list(PriceList price_list) {
		this.price_list = price_list;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getServicetime() {
		return servicetime;
	}

	public void setServicetime(String[] servicetime) {
		this.servicetime = servicetime;
	}

	public String getShopinfo() {
		return shopinfo;
	}

	public String getOtherservices() {
		return otherservices;
	}

	public void setOtherservices(String otherservices) {
		this.otherservices = otherservices;
	}

	public void setShopinfo(String shopinfo) {
		this.shopinfo = shopinfo;
	}

	public String getChara() {
		return chara;
	}

	public void setChara(String chara) {
		this.chara = chara;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getgood_order() {
		return this.good_order;
	}

	public void setgood_order(String good_order) {
		this.good_order = good_order;
	}

	public String getmiddle_order() {
		return this.middle_order;
	}

	public void setmiddle_order(String middle_order) {
		this.middle_order = middle_order;
	}

	public String getbad_order() {
		return this.bad_order;
	}

	public void setbad_order(String bad_order) {
		this.bad_order = bad_order;
	}

	public String getorder_count() {
		return this.order_count;
	}

	public void setorder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getage() {
		return this.age;
	}

	public void setage(String age) {
		this.age = age;
	}

	public String getShanchang() {
		return this.Shanchang;
	}

	public void setShanchang(String Shanchang) {
		this.Shanchang = Shanchang;
	}

	public String getWorkTime() {
		return this.WorkTime;
	}

	public void setWorkTime(String WorkTime) {
		this.WorkTime = WorkTime;
	}

	public String getbusy() {
		return this.busy;
	}

	public void setbusy(String busy) {
		this.busy = busy;
	}

	public List<StorePic> getStore_pics() {
		return this.store_pics;
	}

	/**
	 * Exposes lstSb, the live share-picture list, under a name that differs from its field.
	 */
	public List<ShareImageBean> getPics() {
		return lstSb;
	}

	public void setStore_pics(List<StorePic> store_pics) {
		this.store_pics = store_pics;
	}

	public int getIs_daren() {
		return is_daren;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getSina_openid() {
		return sina_openid;
	}

	public void setSina_openid(String sina_openid) {
		this.sina_openid = sina_openid;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public int getRegister_type() {
		return register_type;
	}

	public void setRegister_type(int register_type) {
		this.register_type = register_type;
	}

	public int getShareCnt() {
		return shareCnt;
	}

	public void setShareCnt(int shareCnt) {
		this.shareCnt = shareCnt;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * Holds four int values, xjc, tf, rf and hl, next to four fixed label arrays of four entries
	 * each. The ints are stored as given, with no range check against those arrays.
	 */
	public static class PriceList {
		public static final String[] PRICE_XJC = new String[] { "小于50", "50-100",
				"100-200", "大于200" };
		public static final String[] PRICE_TF = new String[] { "小于150", "150-300",
				"300-600", "大于600" };
		public static final String[] PRICE_RF = new String[] { "小于150", "150-300",
				"300-600", "大于600" };
		public static final String[] PRICE_HL = new String[] { "小于50", "50-150",
				"150-300", "大于300" };
		private int xjc;
		private int tf;
		private int rf;
		private int hl;

		public PriceList(int xjc, int tf, int rf, int hl) {
			setXjc(xjc);
			setTf(tf);
			setRf(rf);
			setHl(hl);
		}

		/**
		 * Builds the copy through the constructor rather than Object.clone, so the class needs no
		 * Cloneable. All four fields are ints, so the copy shares no state with the original.
		 */
		public PriceList clone() {
			PriceList pl = new PriceList(xjc, tf, rf, hl);
			return pl;
		}

		public int getXjc() {
			return xjc;
		}

		public void setXjc(int xjc) {
			this.xjc = xjc;
		}

		public int getTf() {
			return tf;
		}

		public void setTf(int tf) {
			this.tf = tf;
		}

		public int getRf() {
			return rf;
		}

		public void setRf(int rf) {
			this.rf = rf;
		}

		public int getHl() {
			return hl;
		}

		public void setHl(int hl) {
			this.hl = hl;
		}
	}

	/**
	 * Describes one store image by width, height and a source string. All three are stored
	 * unchecked and default to 0, 0 and null.
	 */
	public static class StorePic {
		private int width;
		private int height;
		private String src;

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}
	}

}
