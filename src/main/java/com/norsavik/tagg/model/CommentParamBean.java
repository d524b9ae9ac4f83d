/*
 * Mutable pair of uid and cid, both read and written through plain accessors.
 */
package com.norsavik.tagg.model;

public class CommentParamBean {
	private String uid;
	private String cid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
