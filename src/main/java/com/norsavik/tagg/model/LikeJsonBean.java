/*
 * Pairs a LikeDataBean with a ResponseJsonBean; both are held by reference and start null until
 * set.
 */
package com.norsavik.tagg.model;

public class LikeJsonBean {
	private LikeDataBean data;
	private ResponseJsonBean response;

	public LikeDataBean getData() {
		return data;
	}

	public void setData(LikeDataBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
