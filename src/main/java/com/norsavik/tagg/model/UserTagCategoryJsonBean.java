/*
 * Wraps a list of UserTagCategory entries with a ResponseJsonBean. getData returns the stored
 * ArrayList itself, which is null until setData is called.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * 用户标签列表的json解析对象
 */
public class UserTagCategoryJsonBean {
	private ArrayList<UserTagCategory> data;
	private ResponseJsonBean response;

	public ArrayList<UserTagCategory> getData() {
		return data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setData(ArrayList<UserTagCategory> data) {
		this.data = data;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}

}
