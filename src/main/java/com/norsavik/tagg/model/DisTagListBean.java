/*
 * Pairs a list of DisTag items with a ResponseJsonBean; the list reference is stored as given, and
 * both fields start null.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class DisTagListBean {
	private ArrayList<DisTag> data;
	private ResponseJsonBean response;
	public ArrayList<DisTag> getData() {
		return data;
	}
	public void setData(ArrayList<DisTag> data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
