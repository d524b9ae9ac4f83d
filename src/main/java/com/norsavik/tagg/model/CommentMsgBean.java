/*
 * Read-only message with atime, body, media and a nested CommentUserBean under the key message;
 * getters only.
 */
package com.norsavik.tagg.model;

public class CommentMsgBean {
	private long atime;
	private String body;
	private String media;
	private CommentUserBean message;

	public long getAtime() {
		return atime;
	}

	public String getBody() {
		return body;
	}

	public String getMedia() {
		return media;
	}

	public CommentUserBean getMessage() {
		return message;
	}
}
