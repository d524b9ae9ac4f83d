/*
 * Read-only comment entry: its id, the author's uid, username and avatar, the content and atime.
 * Getters only; nothing in the class assigns them.
 */
package com.norsavik.tagg.model;

public class CommentBean {
	private String id;
	private String uid;
	private String username;
	private String avatar;
	private String content;
	private long atime;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public long getAtime() {
		return atime;
	}
}
