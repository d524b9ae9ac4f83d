/*
 * Pairs an OauthStatusBean payload with a ResponseJsonBean. Both fields stay null until set, and
 * there is no logic beyond getters and setters.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * Oauth状态的json解析对象
 */
public class OauthStatusJsonBean {
	private OauthStatusBean data;
	private ResponseJsonBean response;

	public OauthStatusBean getData() {
		return data;
	}

	public void setData(OauthStatusBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
