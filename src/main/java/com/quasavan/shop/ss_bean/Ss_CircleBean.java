/*
 * One circle share as the JSON parser fills it, with nested like and reply lists and, through
 * fwd_share, a whole forwarded share of the same type. Every scalar value is a string, counts
 * included, so arithmetic needs a parse first. The lists and the forwarded share stay null when
 * the reply lacks them, since nothing here sets defaults.
 */
package com.quasavan.shop.ss_bean;

import java.util.List;

/**
 * 朋友圈的一条分享 (fastjson): author, text with at_users, img1..img9, likes, replies, a forwarded
 * share, and the group-pay fields oid, order_type, join_count, join_total.
 */
public class Ss_CircleBean {
	private String share_id;
	private String uid;
	private String avatar;
	private String nick_name;
	private String gid;
	private String store_name;
	private String content;
	/**
	 * at_users is kept as one string; splitting it into users is left to whoever reads it.
	 */
	private String at_users;
	/**
	 * create_time and create_time_text are both stored as delivered; this class neither formats
	 * nor compares them.
	 */
	private String create_time;
	private String create_time_text;
	/**
	 * Images take nine fixed slots rather than a list, so a reader must check each of img1 to img9
	 * for null, and a tenth image has nowhere to go.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;
	private String img9;
	/**
	 * islike is a string flag; its values are not interpreted here.
	 */
	private String islike;
	/**
	 * like_count and reply_count can differ from the sizes of likes and reply, since both are
	 * stored as sent and nothing keeps them in step.
	 */
	private String like_count;
	private List<Ss_LikeBean> likes;
	private List<Ss_CircleReplyBean> reply;
	private String reply_count;
	/**
	 * fwd_share has this class's own type, so a forwarded share can carry one itself; code walking
	 * that chain must stop at a null.
	 */
	private Ss_CircleBean fwd_share;
	/**
	 * The order fields are plain strings too; join_count and join_total must be parsed before they
	 * can be compared.
	 */
	private String oid;
	private String order_type;
	private String join_count;
	private String join_total;

	public void setShare_id(String share_id) { this.share_id = share_id; }
	public String getShare_id() { return share_id; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUid() { return uid; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getAvatar() { return avatar; }
	public void setNick_name(String nick_name) { this.nick_name = nick_name; }
	public String getNick_name() { return nick_name; }
	public void setGid(String gid) { this.gid = gid; }
	public String getGid() { return gid; }
	public void setStore_name(String store_name) { this.store_name = store_name; }
	public String getStore_name() { return store_name; }
	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
	public void setAt_Users(String at_users) { this.at_users = at_users; }
	public String getAt_Users() { return at_users; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
	public String getCreate_time() { return create_time; }
	public void setCreate_time_text(String create_time_text) { this.create_time_text = create_time_text; }
	public String getCreate_time_text() { return create_time_text; }
	public void setImg1(String img1) { this.img1 = img1; }
	public String getImg1() { return img1; }
	public void setImg2(String img2) { this.img2 = img2; }
	public String getImg2() { return img2; }
	public void setImg3(String img3) { this.img3 = img3; }
	public String getImg3() { return img3; }
	public void setImg4(String img4) { this.img4 = img4; }
	public String getImg4() { return img4; }
	public void setImg5(String img5) { this.img5 = img5; }
	public String getImg5() { return img5; }
	public void setImg6(String img6) { this.img6 = img6; }
	public String getImg6() { return img6; }
	public void setImg7(String img7) { this.img7 = img7; }
	public String getImg7() { return img7; }
	public void setImg8(String img8) { this.img8 = img8; }
	public String getImg8() { return img8; }
	public void setImg9(String img9) { this.img9 = img9; }
	public String getImg9() { return img9; }
	public void setIslike(String islike) { this.islike = islike; }
	public String getIslike() { return islike; }
	public void setLike_count(String like_count) { this.like_count = like_count; }
	public String getLike_count() { return like_count; }
	public void setLikes(List<Ss_LikeBean> likes) { this.likes = likes; }
	public List<Ss_LikeBean> getLikes() { return likes; }
	public void setReply(List<Ss_CircleReplyBean> reply) { this.reply = reply; }
	public List<Ss_CircleReplyBean> getReply() { return reply; }
	public void setReply_count(String reply_count) { this.reply_count = reply_count; }
	public String getReply_count() { return reply_count; }
	public void setFwd_Share(Ss_CircleBean fwd_share) { this.fwd_share = fwd_share; }
	public Ss_CircleBean getFwd_Share() { return fwd_share; }
	public void setOid(String oid) { this.oid = oid; }
	public String getOid() { return oid; }
	public void setOrder_type(String order_type) { this.order_type = order_type; }
	public String getOrder_type() { return order_type; }
	public void setJoin_count(String join_count) { this.join_count = join_count; }
	public String getJoin_count() { return join_count; }
	public void setJoin_total(String join_total) { this.join_total = join_total; }
	public String getJoin_total() { return join_total; }
}
