/*
 * Pairs one StickerBean with a ResponseJsonBean. It has the same shape as StickerSingleBean, with
 * only the order of its accessors differing.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * sticker信息的json解析对象
 */
public class StickerInfoJsonBean {

	private StickerBean data;
	private ResponseJsonBean response;

	public StickerBean getData() {
		return data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setData(StickerBean data) {
		this.data = data;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}

}
