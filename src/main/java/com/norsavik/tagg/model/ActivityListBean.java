/*
 * Pairs a list of ActivityBean items with a ResponseJsonBean; each setter stores the given
 * reference as is and each getter returns it, and both fields stay null until set.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class ActivityListBean {
	private ArrayList<ActivityBean> data;
	private ResponseJsonBean response;
	public ArrayList<ActivityBean> getData() {
		return data;
	}
	public void setData(ArrayList<ActivityBean> data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
