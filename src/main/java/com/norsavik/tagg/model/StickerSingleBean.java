/*
 * Pairs one StickerBean with a ResponseJsonBean. Both fields stay null until set, and the class
 * holds no logic beyond its accessors.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 单个sticker的json解析对象
 */
public class StickerSingleBean {
	private StickerBean data;
	private ResponseJsonBean response;

	public StickerBean getData() {
		return data;
	}

	public void setData(StickerBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}

}
