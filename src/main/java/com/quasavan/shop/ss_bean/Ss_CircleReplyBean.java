/*
 * Holds one reply to a shared-photo post, pairing the replier's uid, nickname and avatar with the
 * reply's id, type code, times and text. All fields are Strings with plain accessors, and the
 * class is Serializable with no transient members, so an instance survives Java serialization
 * whole.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

/**
 * 晒图回复列表类
 * 
 */
public class Ss_CircleReplyBean implements Serializable {
	private String avatar; //头像
	private String uid; //用户id号
	private String reply_id; //评论id号
	private String nick_name; //用户昵称
	/**
	 * Two timestamps, create_time and reply_time, are kept side by side as unparsed strings;
	 * nothing here relates or orders them.
	 */
	private String create_time; //创建日期
	private String reply_code; //回复类型
	private String reply_time; //回复时间
	private String reply_content; //回复内容

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return this.uid;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getReply_id() {
		return this.reply_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return this.nick_name;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return this.create_time;
	}

	public void setReply_code(String reply_code) {
		this.reply_code = reply_code;
	}

	public String getReply_code() {
		return this.reply_code;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getReply_time() {
		return this.reply_time;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_content() {
		return this.reply_content;
	}

}
