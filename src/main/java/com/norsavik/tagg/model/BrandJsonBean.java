/*
 * Pairs a list of BrandBean items with a ResponseJsonBean; the list is stored and returned as the
 * same reference, and both fields start null.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class BrandJsonBean {
	private ArrayList<BrandBean> data;
	private ResponseJsonBean response;
	public ArrayList<BrandBean> getData() {
		return data;
	}
	public void setData(ArrayList<BrandBean> data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
