/*
 * Holds one comment filled through setters; parent_id is the only value that can be read back.
 */
package com.quasavan.shop.bean;

/**
 * 晒图评论 (JsonUtil.parseSimpleCmts, parseCommentList); a reply (parent_id != 0) holds the
 * comment it answers in replied.
 */
public class CommentBean {
	private long comment_id;
	private String content;
	private String create_time;
	private long uid;
	private String user_name;
	private String avatar;
	private int gid;
	private long parent_id;
	/**
	 * The answered comment is a full CommentBean, so replies can nest to any depth.
	 */
	private CommentBean replied;

	public void setComment_id(long comment_id) { this.comment_id = comment_id; }
	public void setContent(String content) { this.content = content; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
	public void setUid(long uid) { this.uid = uid; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setGid(int gid) { this.gid = gid; }
	public void setParent_id(long parent_id) { this.parent_id = parent_id; }
	/**
	 * The only getter, which lets callers tell a reply from a top-level comment by its parent_id.
	 */
	public long getParent_id() { return parent_id; }
	public void setReplied(CommentBean replied) { this.replied = replied; }
}
