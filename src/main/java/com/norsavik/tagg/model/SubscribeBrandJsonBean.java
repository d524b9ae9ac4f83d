/*
 * Wraps a list of SubscribeBrandBean entries with a ResponseJsonBean. getData returns the stored
 * ArrayList itself, so edits made through it change this object's list.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * 订阅品牌列表json解析对象
 */
public class SubscribeBrandJsonBean {

	private ArrayList<SubscribeBrandBean> data;
	private ResponseJsonBean response;

	public ArrayList<SubscribeBrandBean> getData() {
		return data;
	}

	public void setData(ArrayList<SubscribeBrandBean> data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
