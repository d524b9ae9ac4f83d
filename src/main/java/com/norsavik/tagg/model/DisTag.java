/*
 * Read-only holder of oid, tag, desc, img, an int type and a list of MomentBean; the list is
 * returned as held, not copied.
 */
package com.norsavik.tagg.model;

import java.util.List;

public class DisTag {
	private String oid;
	private String tag;
	private String desc;
	private String img;
	private int type;
	private List<MomentBean> moment_arr;

	public String getOid() {
		return oid;
	}

	public String getTag() {
		return tag;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public List<MomentBean> getMoment_arr() {
		return moment_arr;
	}
}
