/*
 * Read-only user entry nested in CommentMsgBean: uid, username, avatar, mid, cid and body. It has
 * getters only, so this class never changes them.
 */
package com.norsavik.tagg.model;

public class CommentUserBean {
	private String uid;
	private String username;
	private String avatar;
	private String mid;
	private String cid;
	private String body;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMid() {
		return mid;
	}

	public String getCid() {
		return cid;
	}

	public String getBody() {
		return body;
	}
}
