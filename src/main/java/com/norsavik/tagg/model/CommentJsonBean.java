/*
 * Pairs a list of CommentBean items with a ResponseJsonBean; each field is kept by reference and
 * stays null until set.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class CommentJsonBean {
	private ArrayList<CommentBean> data;
	private ResponseJsonBean response;
	public ArrayList<CommentBean> getData() {
		return data;
	}
	public void setData(ArrayList<CommentBean> data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
