/*
 * Pairs a TagDetailBean, which itself holds counts and a moment list, with a ResponseJsonBean.
 * Both fields start null.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * tag详情的json解析对象
 */
public class TagDetailJsonBean {

	private TagDetailBean data;
	private ResponseJsonBean response;

	public TagDetailBean getData() {
		return data;
	}

	public void setData(TagDetailBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
