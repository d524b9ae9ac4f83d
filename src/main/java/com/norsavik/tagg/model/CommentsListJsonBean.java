/*
 * Pairs a CommentsDataBean with a ResponseJsonBean; both are held by reference and start null
 * until set.
 */
package com.norsavik.tagg.model;

public class CommentsListJsonBean {
	private CommentsDataBean data;
	private ResponseJsonBean response;

	public CommentsDataBean getData() {
		return data;
	}

	public void setData(CommentsDataBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
