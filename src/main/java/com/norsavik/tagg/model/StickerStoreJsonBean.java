/*
 * Wraps a list of StickerCategoryBean entries with a ResponseJsonBean. getData returns the stored
 * ArrayList itself, which is null until setData is called.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * 商店数据json解析对象
 */
public class StickerStoreJsonBean {

	private ArrayList<StickerCategoryBean> data;
	private ResponseJsonBean response;

	public ArrayList<StickerCategoryBean> getData() {
		return data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setData(ArrayList<StickerCategoryBean> data) {
		this.data = data;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}

}
