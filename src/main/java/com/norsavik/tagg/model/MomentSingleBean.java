/*
 * Pairs a single MomentBean with a ResponseJsonBean; both fields start null until assigned.
 */
package com.norsavik.tagg.model;

public class MomentSingleBean {
	private MomentBean data;
	private ResponseJsonBean response;
	public MomentBean getData() {
		return data;
	}
	public void setData(MomentBean data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
