/*
 * Describes one message with a long atime, body, from, media, a JumpBean and a nested
 * MessageEmptyBean.
 */
package com.norsavik.tagg.model;

public class MessageBean {
	/**
	 * Primitive long, so an unset value reads 0 rather than null.
	 */
	private long atime;
	private String body;
	private String from;
	private JumpBean jump;
	private String media;
	/**
	 * Stays null until setMessage is called, as do jump and the string fields.
	 */
	private MessageEmptyBean message;
	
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

	public MessageEmptyBean getMessage() {
		return message;
	}

	public void setMessage(MessageEmptyBean message) {
		this.message = message;
	}
	
}
