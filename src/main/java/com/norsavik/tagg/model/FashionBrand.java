/*
 * Read-only brend, desc and logo; unlike BrandBean it has no id or time.
 */
package com.norsavik.tagg.model;

public class FashionBrand {
	private String brend;
	private String desc;
	private String logo;

	public String getBrend() {
		return brend;
	}

	public String getDesc() {
		return desc;
	}

	public String getLogo() {
		return logo;
	}
}
