/*
 * Holds a next string, a tag string and a list of MomentBean, and can be serialized.
 */
package com.norsavik.tagg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsPost implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * next and tag start as "", so they are never null unless a setter stores null.
	 */
	String next = "";
	String tag = "";
	List<MomentBean> moments;

	public String getNext() {
		return next;
	}

	public String getTag() {
		return tag;
	}

	public List<MomentBean> getMoments() {
		return moments;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setMoments(List<MomentBean> moments) {
		this.moments = moments;
	}

	/**
	 * Creates the list on the first add, so adding works even after setMoments(null); two adds on
	 * a fresh object give a list of size 2.
	 */
	public void addMoment(MomentBean bean) {
		if (moments == null) {
			moments = new ArrayList<MomentBean>();
		}
		moments.add(bean);
	}
}
