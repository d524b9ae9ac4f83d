/*
 * Combines a TagNumBean of counts with a list of MomentBean entries. Either one may be null if its
 * setter was never called.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

/**
 * <p>
 * tag详情对象,消息数,消息列表
 */
public class TagDetailBean {
	private TagNumBean tag;
	private ArrayList<MomentBean> list;

	public TagNumBean getTag() {
		return tag;
	}

	public void setTag(TagNumBean tag) {
		this.tag = tag;
	}

	public ArrayList<MomentBean> getList() {
		return list;
	}

	public void setList(ArrayList<MomentBean> list) {
		this.list = list;
	}
}
