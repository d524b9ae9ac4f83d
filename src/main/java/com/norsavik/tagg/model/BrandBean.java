/*
 * Read-only record of id, brend, desc, logo and time; the class assigns none of its fields.
 */
package com.norsavik.tagg.model;

public class BrandBean {
	private String id;
	private String brend;
	private String desc;
	private String logo;
	private long time;

	public String getId() {
		return id;
	}

	public String getBrend() {
		return brend;
	}

	public String getDesc() {
		return desc;
	}

	public String getLogo() {
		return logo;
	}

	public long getTime() {
		return time;
	}
}
