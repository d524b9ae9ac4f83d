/*
 * Read-only message holding from_uid, from, avatar and content; it has getters and no setters.
 */
package com.norsavik.tagg.model;

public class FeedbackMessageBean {
	private String from_uid;
	private String from;
	private String avatar;
	private String content;

	public String getFrom_uid() {
		return from_uid;
	}

	public String getFrom() {
		return from;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}
}
