/*
 * Describes one friend message with a long atime, body, from, media, a JumpBean and a nested
 * FriendUserBean.
 */
package com.norsavik.tagg.model;

public class FriendMsgBean {
	/**
	 * Primitive long, so an unset value reads 0.
	 */
	private long atime;
	private String body;
	private String from;
	private JumpBean jump;
	private String media;
	/**
	 * Like jump, this nested object stays null until set, so callers must check it before reading.
	 */
	private FriendUserBean message;
	
	public FriendUserBean getMessage() {
		return message;
	}

	public void setMessage(FriendUserBean message) {
		this.message = message;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public JumpBean getJump() {
		return jump;
	}

	public void setJump(JumpBean jump) {
		this.jump = jump;
	}

	public long getAtime() {
		return atime;
	}

	public void setAtime(long atime) {
		this.atime = atime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
