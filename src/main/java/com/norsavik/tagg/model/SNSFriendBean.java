/*
 * Read-only entry of id, username and avatar, with getters only.
 */
package com.norsavik.tagg.model;

public class SNSFriendBean {
	private String id;
	private String username;
	private String avatar;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}
}
