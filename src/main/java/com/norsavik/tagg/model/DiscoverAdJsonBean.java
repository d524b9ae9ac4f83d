/*
 * Pairs a list of DiscoverAdBean items with a ResponseJsonBean; the setters store references
 * directly, and both fields start null.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class DiscoverAdJsonBean {
	private ArrayList<DiscoverAdBean> data;
	private ResponseJsonBean response;
	
	public ArrayList<DiscoverAdBean> getData() {
		return data;
	}
	public void setData(ArrayList<DiscoverAdBean> data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
