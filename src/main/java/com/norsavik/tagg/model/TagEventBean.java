/*
 * A read-only id, tag text and sample string of a tag event.
 */
package com.norsavik.tagg.model;

public class TagEventBean {
	private String id;
	private String tag;
	private String sample;

	public String getId() {
		return id;
	}

	public String getTag() {
		return tag;
	}

	public String getSample() {
		return sample;
	}
}
