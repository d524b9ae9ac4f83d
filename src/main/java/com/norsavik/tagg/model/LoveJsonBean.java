/*
 * Pairs a LoveDataBean with a ResponseJsonBean; both are references that start null until their
 * setters are called.
 */
package com.norsavik.tagg.model;

public class LoveJsonBean {
	private LoveDataBean data;
	private ResponseJsonBean response;

	public LoveDataBean getData() {
		return data;
	}

	public void setData(LoveDataBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
