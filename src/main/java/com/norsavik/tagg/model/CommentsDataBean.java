/*
 * Wraps one list of CommentMsgBean messages, which starts null, and prints it through the list's
 * own toString.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class CommentsDataBean {
	private ArrayList<CommentMsgBean> messages;

	public ArrayList<CommentMsgBean> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<CommentMsgBean> messages) {
		this.messages = messages;
	}

	@Override
	public String toString() {
		return "CommentsDataBean{" +
				"messages=" + messages +
				'}';
	}
}
