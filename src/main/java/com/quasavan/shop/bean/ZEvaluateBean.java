/*
 * Stores one evaluation as strings, plus a list of picture strings. getpics hands out the list
 * itself, which starts empty and has no setter, so callers add pictures to it in place.
 */
package com.quasavan.shop.bean;

import java.util.ArrayList;
import java.util.List;

public class ZEvaluateBean {
	String create_time;
	String credits;
	String level;
	String content;
	String uid;		
	String avatar;
	String nick_name;
	
	List<String> lstpics = new ArrayList<String>();
	
	public String getcreate_time() {
		return create_time;
	}

	public void setcreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getcredits() {
		return credits;
	}

	public void setcredits(String credits) {
		this.credits = credits;
	}
	
	public String getlevel() {
		return level;
	}

	public void setlevel(String level) {
		this.level = level;
	}
	
	/**
	 * level must be set first, because calling equals on a null level throws NullPointerException.
	 * "3" and "2" get their own labels, and every other value falls through to the last label.
	 */
	public String getlevel_text() {
		if(level.equals("3"))
			return "好评";
		else if(level.equals("2"))
			return "中评";
		else 
			return "差评";
	}
	
	public String getnick_name() {
		return this.nick_name;
	}

	public void setnick_name(String nick_name) {
		this.nick_name = nick_name;
	}	
	
	public String getavatar() {
		return this.avatar;
	}

	public void setavatar(String avatar) {
		this.avatar = avatar;
	}	
	
	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	public String getuid() {
		return uid;
	}

	public void setuid(String uid) {
		this.uid = uid;
	}

	public List<String> getpics() {
		return this.lstpics;
	}
}
