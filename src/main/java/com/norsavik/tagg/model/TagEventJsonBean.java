/*
 * Wraps a list of TagEventBean entries with a ResponseJsonBean. getData returns the stored
 * ArrayList itself, which is null until setData is called.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * tag事件列表的json解析对象
 */
public class TagEventJsonBean {
	private ArrayList<TagEventBean> data;
	private ResponseJsonBean response;

	public ArrayList<TagEventBean> getData() {
		return data;
	}

	public void setData(ArrayList<TagEventBean> data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}

}
