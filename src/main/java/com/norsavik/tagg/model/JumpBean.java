/*
 * Read-only type, value and tag strings; held by ParsePushBean under jump.
 */
package com.norsavik.tagg.model;

public class JumpBean {
	private String type;
	private String value;
	private String tag;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getTag() {
		return tag;
	}
}
