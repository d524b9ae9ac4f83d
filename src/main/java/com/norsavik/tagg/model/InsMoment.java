/*
 * Holds a url and a photo string and can be serialized.
 */
package com.norsavik.tagg.model;

import java.io.Serializable;

public class InsMoment implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have package access, so code in the same package can read or write them without
	 * the accessors; both start null.
	 */
	String url;
	String photo;

	public String getUrl() {
		return url;
	}

	public String getPhoto() {
		return photo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	@Override
	public String toString() {
		return "InsMoment [url=" + url + ", photo=" + photo + "]";
	}
}
