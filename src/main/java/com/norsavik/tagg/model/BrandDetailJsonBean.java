/*
 * Pairs a single BrandBean with a ResponseJsonBean; both fields are stored by reference and start
 * null.
 */
package com.norsavik.tagg.model;

public class BrandDetailJsonBean {
	private BrandBean data;
	private ResponseJsonBean response;
	public BrandBean getData() {
		return data;
	}
	public void setData(BrandBean data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
