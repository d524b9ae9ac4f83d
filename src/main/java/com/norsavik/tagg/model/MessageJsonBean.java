/*
 * Holds four separate unread counters, for friends, feedbacks, likes and comments, plus a list of
 * MessageBean items. Each counter is read and set on its own.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class MessageJsonBean {
	/**
	 * The int counters default to 0, so a missing value cannot be told apart from a real zero.
	 */
	private int unread_friends;
	private int unread_feedbacks;
	private int unread_likes;
	private int unread_comments;
	/**
	 * The list starts null and is replaced whole by setMessages, with no merge.
	 */
	private ArrayList<MessageBean> messages;
	
	public int getUnread_friends() {
		return unread_friends;
	}

	public void setUnread_friends(int unread_friends) {
		this.unread_friends = unread_friends;
	}

	public int getUnread_feedbacks() {
		return unread_feedbacks;
	}

	public void setUnread_feedbacks(int unread_feedbacks) {
		this.unread_feedbacks = unread_feedbacks;
	}

	public int getUnread_likes() {
		return unread_likes;
	}

	public void setUnread_likes(int unread_likes) {
		this.unread_likes = unread_likes;
	}

	public int getUnread_comments() {
		return unread_comments;
	}

	public void setUnread_comments(int unread_comments) {
		this.unread_comments = unread_comments;
	}

	public ArrayList<MessageBean> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessageBean> messages) {
		this.messages = messages;
	}
}
