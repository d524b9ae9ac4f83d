/*
 * Wraps a list of SearchedTagBean results with a ResponseJsonBean. getData returns the stored
 * ArrayList itself, so edits made through it change this object's list.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * 搜索tag结果的json解析对象
 */
public class SearchedTagListBean {
	private ArrayList<SearchedTagBean> data;
	private ResponseJsonBean response;

	public ArrayList<SearchedTagBean> getData() {
		return data;
	}

	public void setData(ArrayList<SearchedTagBean> data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
