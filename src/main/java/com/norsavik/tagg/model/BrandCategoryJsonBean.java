/*
 * Pairs one BrandCategoryBean with a ResponseJsonBean; both are plain references that stay null
 * until their setters are called.
 */
package com.norsavik.tagg.model;

public class BrandCategoryJsonBean {
	private BrandCategoryBean data;
	private ResponseJsonBean response;
	public BrandCategoryBean getData() {
		return data;
	}
	public void setData(BrandCategoryBean data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
