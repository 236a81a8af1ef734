/*
 * Carries one post through list parsing and publishing. It covers identity and author, the image
 * and its size, text and counters, a price block, shop details with location, styling details,
 * order tallies, and nested comments and likers. Counters are ints, while prices, coordinates and
 * order tallies are kept as Strings. Several fields have setters only.
 */
package com.quasavan.shop.bean;

import java.util.List;

/**
 * 晒图/分享: the post model of the share, zero-buy and coin lists (JsonUtil) and of publishing
 * (ShowServiceImpl.publishShareImage).
 */
public class ShareImageBean {
	/**
	 * share_id and uid are longs; gid is an int.
	 */
	private long share_id;
	private long uid;
	private String user_name;
	private String nick_name;
	private String avatar;
	private int gid;
	private String src;
	private String thumb;
	/**
	 * Pixel size of the image, kept as ints, with setters but no getters.
	 */
	private int width;
	private int height;
	private String title;
	private String content;
	private String create_time;
	/**
	 * The collect, comment and relay counts are ints.
	 */
	private int collect_count;
	private int comment_count;
	private int relay_count;
	/**
	 * An int flag, not a boolean.
	 */
	private int is_collect;
	private String tags;
	/**
	 * price, shop_price, coin, user_coin and commision all stay text, so any sum or comparison
	 * must parse them first.
	 */
	private String price;
	private String shop_price;
	private String coin;
	private String user_coin;
	private String commision;
	private String num;
	private String over;
	private String waste;
	private String persist;
	private String address;
	private String phone;
	/**
	 * lat and lng are Strings here, while StorePicsAndLocBean keeps its coordinates as doubles.
	 */
	private String lat;
	private String lng;
	private String salon;
	private String work_time;
	private String proc_type;
	private String item_name;
	private String hair_size;
	private String face_type;
	private String sex;
	/**
	 * The order tallies, including order_count, are text too.
	 */
	private String good_order;
	private String middle_order;
	private String bad_order;
	private String order_count;
	/**
	 * Each entry is a CommentBean, whose replies can nest further.
	 */
	private List<CommentBean> comments;
	private List<Raiser> raisers;

	public void setShare_id(long share_id) { this.share_id = share_id; }
	public void setUid(long uid) { this.uid = uid; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	/**
	 * The name after set is lower-case, unlike most setters here; callers must use these exact
	 * method names.
	 */
	public void setnick_name(String nick_name) { this.nick_name = nick_name; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getAvatar() { return avatar; }
	public void setGid(int gid) { this.gid = gid; }
	public void setSrc(String src) { this.src = src; }
	public String getSrc() { return src; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getThumb() { return thumb; }
	public void setWidth(int width) { this.width = width; }
	public void setHeight(int height) { this.height = height; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
	public void setCollect_count(int collect_count) { this.collect_count = collect_count; }
	public void setComment_count(int comment_count) { this.comment_count = comment_count; }
	public void setRelay_count(int relay_count) { this.relay_count = relay_count; }
	public void setIs_collect(int is_collect) { this.is_collect = is_collect; }
	public void setTags(String tags) { this.tags = tags; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	/**
	 * The same lower-case pattern holds for shop_price, coin and user_coin, and from lat through
	 * the order tallies.
	 */
	public void setshop_price(String shop_price) { this.shop_price = shop_price; }
	public String getshop_price() { return shop_price; }
	public void setcoin(String coin) { this.coin = coin; }
	public String getcoin() { return coin; }
	public void setuser_coin(String user_coin) { this.user_coin = user_coin; }
	/**
	 * The spelling commision is used for both the field and its accessors.
	 */
	public void setCommision(String commision) { this.commision = commision; }
	public String getCommision() { return commision; }
	public void setNum(String num) { this.num = num; }
	public String getNum() { return num; }
	public void setOver(String over) { this.over = over; }
	public String getOver() { return over; }
	public void setWaste(String waste) { this.waste = waste; }
	public String getWaste() { return waste; }
	public void setPersist(String persist) { this.persist = persist; }
	public String getPersist() { return persist; }
	public void setAddress(String address) { this.address = address; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setlat(String lat) { this.lat = lat; }
	public void setlng(String lng) { this.lng = lng; }
	public void setsalon(String salon) { this.salon = salon; }
	public void setwork_time(String work_time) { this.work_time = work_time; }
	public void setproc_type(String proc_type) { this.proc_type = proc_type; }
	public String getproc_type() { return proc_type; }
	public void setitem_name(String item_name) { this.item_name = item_name; }
	public String getitem_name() { return item_name; }
	public void sethair_size(String hair_size) { this.hair_size = hair_size; }
	public String gethair_size() { return hair_size; }
	public void setface_type(String face_type) { this.face_type = face_type; }
	public String getface_type() { return face_type; }
	public void setsex(String sex) { this.sex = sex; }
	public String getsex() { return sex; }
	public void setgood_order(String good_order) { this.good_order = good_order; }
	public void setmiddle_order(String middle_order) { this.middle_order = middle_order; }
	public void setbad_order(String bad_order) { this.bad_order = bad_order; }
	public void setorder_count(String order_count) { this.order_count = order_count; }
	public String getorder_count() { return order_count; }
	public void setComments(List<CommentBean> comments) { this.comments = comments; }
	public void setRaisers(List<Raiser> raisers) { this.raisers = raisers; }

	/**
	 * 点赞的用户 (JSON uid, nick_name).
	 */
	public static class Raiser {
		/**
		 * Raiser is a static nested class holding uid and user_name, while the JSON key named for
		 * it is nick_name, so callers of setUser_name map one to the other.
		 */
		private long uid;
		private String user_name;

		public void setUid(long uid) { this.uid = uid; }
		public void setUser_name(String user_name) { this.user_name = user_name; }
	}
}
