/*
 * Holds a hair package entry's id, thumbnail, update time and name, and chooses where its
 * thumbnail is loaded from.
 */
package com.quasavan.shop.bean;

import com.quasavan.shop.utils.Util;
import com.quasavan.shop.widget.RecycleImageView;

public class HairPkgBean {
	private long ID;
	private String UpdateThumb;
	private String UpdateTime;
	private String UpdateName;

	public void loadAvatar(RecycleImageView imgAvatar) {
		// A negative ID marks a package whose thumbnail is decoded from the app's assets; for any
		// other ID, UpdateThumb is passed to the view as a URI.
		if (getID() < 0) {
			imgAvatar.setImageBitmap(Util.parseBmpFromAssets(getUpdateThumb()));
		} else {
			imgAvatar.setImageUri(getUpdateThumb());
		}
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getUpdateThumb() {
		return UpdateThumb;
	}

	public void setUpdateThumb(String updateThumb) {
		UpdateThumb = updateThumb;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getUpdateName() {
		return UpdateName;
	}

	public void setUpdateName(String updateName) {
		UpdateName = updateName;
	}

}
