/*
 * A read-only trending tag: its oid, its tag text and an int type.
 */
package com.norsavik.tagg.model;

public class TagTrendingBean {
	private String oid;
	private String tag;
	private int type;

	public String getOid() {
		return oid;
	}

	public String getTag() {
		return tag;
	}

	public int getType() {
		return type;
	}
}
