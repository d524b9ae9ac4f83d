/*
 * Wraps a list of StickerBean entries with a ResponseJsonBean. getData hands back the stored
 * ArrayList itself, which is null until setData is called.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * 获取sticker列表的json解析对象
 */
public class StickerNewJsonBean {
	private ArrayList<StickerBean> data;
	private ResponseJsonBean response;

	public ArrayList<StickerBean> getData() {
		return data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setData(ArrayList<StickerBean> data) {
		this.data = data;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
