/*
 * A named group of stickers; the setter stores the given ArrayList itself and the getter returns
 * it, so callers share one list.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class StickerCategoryBean {
	private String name;
	private ArrayList<StickerBean> stickers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<StickerBean> getStickers() {
		return stickers;
	}

	public void setStickers(ArrayList<StickerBean> stickers) {
		this.stickers = stickers;
	}
}
