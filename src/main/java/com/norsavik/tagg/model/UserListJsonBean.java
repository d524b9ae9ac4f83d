/*
 * Envelope that pairs a user list with a ResponseJsonBean; both are stored and returned as given,
 * and either may be null.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class UserListJsonBean {
	private ArrayList<UserBean> data;
	private ResponseJsonBean response;

	public ArrayList<UserBean> getData() {
		return data;
	}

	public void setData(ArrayList<UserBean> data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
