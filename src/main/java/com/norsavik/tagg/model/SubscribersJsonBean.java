/*
 * Pairs a SubscribersBean payload with a ResponseJsonBean. Both fields stay null until set, and
 * there is no logic beyond getters and setters.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 订阅者信息的json解析对象
 */
public class SubscribersJsonBean {
	private SubscribersBean data;
	private ResponseJsonBean response;

	public SubscribersBean getData() {
		return data;
	}

	public void setData(SubscribersBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
