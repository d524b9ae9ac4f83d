/*
 * Pairs a list of MomentBean items with a ResponseJsonBean; each is stored by reference and null
 * until set.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class MomentListBean {
	private ArrayList<MomentBean> data;
	private ResponseJsonBean response;

	public ArrayList<MomentBean> getData() {
		return data;
	}

	public void setData(ArrayList<MomentBean> data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
