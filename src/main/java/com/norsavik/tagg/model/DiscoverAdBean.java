/*
 * Read-only entry of image, url and title; getters only.
 */
package com.norsavik.tagg.model;

public class DiscoverAdBean {
	private String image;
	private String url;
	private String title;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
