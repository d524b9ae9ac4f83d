/*
 * Wraps a List of FriendMsgBean messages, held by reference and null until setMessages is called.
 */
package com.norsavik.tagg.model;

import java.util.List;

public class FriendDataBean {
	private List<FriendMsgBean> messages;
	
	public List<FriendMsgBean> getMessages() {
		return messages;
	}

	public void setMessages(List<FriendMsgBean> messages) {
		this.messages = messages;
	}
}
