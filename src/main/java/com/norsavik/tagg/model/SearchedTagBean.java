/*
 * Holds one searched tag with its oid, tid, text, image, type and time; isSame decides whether two
 * entries stand for the same item and ignores the text, image and time.
 */
package com.norsavik.tagg.model;

import android.text.TextUtils;

public class SearchedTagBean {
	private String oid;
	private String tid;
	private String tag;
	private String img;
	private int type;
	private long time;

	public String getOid() {
		return oid;
	}

	public String getTid() {
		return tid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Same entry when type, oid and tid all match.
	 */
	public boolean isSame(SearchedTagBean bean) {
		// A null argument gives false, and TextUtils.equals counts two null ids as equal.
		return bean != null && type == bean.type && TextUtils.equals(oid, bean.oid)
				&& TextUtils.equals(tid, bean.tid);
	}
}
