/*
 * Holds an unread_likes count and a list of LikeMsgBean messages; the count defaults to 0 and the
 * list to null.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class LikeDataBean {
	private int unread_likes;
	private ArrayList<LikeMsgBean> messages;
	
	public int getUnread_likes() {
		return unread_likes;
	}

	public void setUnread_likes(int unread_likes) {
		this.unread_likes = unread_likes;
	}

	public ArrayList<LikeMsgBean> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<LikeMsgBean> messages) {
		this.messages = messages;
	}
}
