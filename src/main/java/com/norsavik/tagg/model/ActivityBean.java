/*
 * Read-only holder of id, tag, desc, sample, time and a list of MomentBean. There are no setters,
 * so nothing in the class writes the fields.
 */
package com.norsavik.tagg.model;

import java.util.List;

public class ActivityBean {
	private String id;
	private String tag;
	private String desc;
	private String sample;
	private long time;
	private List<MomentBean> moment_arr;

	public String getId() {
		return id;
	}

	public String getTag() {
		return tag;
	}

	public String getDesc() {
		return desc;
	}

	public String getSample() {
		return sample;
	}

	public long getTime() {
		return time;
	}

	public List<MomentBean> getMoment_arr() {
		return moment_arr;
	}
}
