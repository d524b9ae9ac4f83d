/*
 * Describes one feedback message with a long atime, body, from, media, a JumpBean and a nested
 * FeedbackMessageBean.
 */
package com.norsavik.tagg.model;

public class FeedbackMsgBean {
	/**
	 * Primitive long, so it reads 0 when never set, not null.
	 */
	private long atime;
	private String body;
	private String from;
	/**
	 * The object fields, jump and message, stay null until their setters run, so readers must
	 * check them before use.
	 */
	private JumpBean jump;
	private String media;
	private FeedbackMessageBean message;
	public long getAtime() {
		return atime;
	}
	public void setAtime(long atime) {
		this.atime = atime;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public JumpBean getJump() {
		return jump;
	}
	public void setJump(JumpBean jump) {
		this.jump = jump;
	}
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
		
	}
	public FeedbackMessageBean getMessage() {
		return message;
	}
	public void setMessage(FeedbackMessageBean message) {
		this.message = message;
	}
}
