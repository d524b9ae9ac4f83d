/*
 * Wraps one list of FeedbackMsgBean messages; the list reference starts null and is replaced whole
 * by setMessages.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class FeedbackMsgJsonBean {
	private ArrayList<FeedbackMsgBean> messages;

	public ArrayList<FeedbackMsgBean> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<FeedbackMsgBean> messages) {
		this.messages = messages;
	}
}
