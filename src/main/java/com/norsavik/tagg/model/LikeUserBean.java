/*
 * Serializable entry with uid, username, avatar and mid, as held in MomentBean's likes list. Every
 * field but mid has a setter; mid has only a getter, so no code in this class changes it.
 */
package com.norsavik.tagg.model;

import java.io.Serializable;

public class LikeUserBean implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String username;
	private String avatar;
	private String mid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMid() {
		return mid;
	}
}
