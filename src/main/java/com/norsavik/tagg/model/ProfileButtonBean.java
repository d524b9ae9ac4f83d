/*
 * Read-only show flag and link string; getters only.
 */
package com.norsavik.tagg.model;

public class ProfileButtonBean {
	private boolean show;
	private String link;

	public boolean isShow() {
		return show;
	}

	public String getLink() {
		return link;
	}
}
