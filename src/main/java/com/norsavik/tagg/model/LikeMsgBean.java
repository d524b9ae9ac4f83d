/*
 * Describes one like message with a long atime, body, from, media, a LikeJumpBean and a nested
 * LikeUserBean.
 */
package com.norsavik.tagg.model;

public class LikeMsgBean {
	/**
	 * Primitive long, so it reads 0 when never set.
	 */
	private long atime;
	private String body;
	private String from;
	/**
	 * Unlike the other message types, jump here is a LikeJumpBean, not a JumpBean; it stays null
	 * until set.
	 */
	private LikeJumpBean jump;
	private String media;
	private LikeUserBean message;
	
	public LikeUserBean getMessage() {
		return message;
	}

	public void setMessage(LikeUserBean message) {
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

	public LikeJumpBean getJump() {
		return jump;
	}

	public void setJump(LikeJumpBean jump) {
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
