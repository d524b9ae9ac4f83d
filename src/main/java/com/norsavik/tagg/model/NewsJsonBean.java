/*
 * Pairs a MessageJsonBean payload with a ResponseJsonBean. Both fields stay null until set, and
 * the class holds no logic beyond its accessors.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 通知信息的json解析对象
 */
public class NewsJsonBean {
	private MessageJsonBean data;
	private ResponseJsonBean response;

	public MessageJsonBean getData() {
		return data;
	}

	public void setData(MessageJsonBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}

}
