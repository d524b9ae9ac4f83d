/*
 * Wraps a list of TagTrendingBean entries with a ResponseJsonBean. getData returns the stored
 * ArrayList itself, which stays null until set.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * 趋势tag的json解析对象
 */
public class TagTrendingJsonBean {
	private ArrayList<TagTrendingBean> data;
	private ResponseJsonBean response;

	public ArrayList<TagTrendingBean> getData() {
		return data;
	}

	public void setData(ArrayList<TagTrendingBean> data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
