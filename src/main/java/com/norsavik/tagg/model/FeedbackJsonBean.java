/*
 * Pairs a FeedbackMsgJsonBean, which holds the message list, with a ResponseJsonBean; both start
 * null until set.
 */
package com.norsavik.tagg.model;

public class FeedbackJsonBean {
	private FeedbackMsgJsonBean data;
	private ResponseJsonBean response;
	public FeedbackMsgJsonBean getData() {
		return data;
	}
	public void setData(FeedbackMsgJsonBean data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
