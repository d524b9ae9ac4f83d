/*
 * Pairs a UserBean payload with a ResponseJsonBean. Both fields start null and are reached only
 * through the accessors.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 个人中心用户信息的json解析对象
 */
public class UserJsonBean {
	private UserBean data;
	private ResponseJsonBean response;

	public UserBean getData() {
		return data;
	}

	public void setData(UserBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
