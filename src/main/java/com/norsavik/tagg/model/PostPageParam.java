/*
 * Mutable holder of a MomentBean list, fixPos, an int type and a String value, all with plain
 * accessors. It carries the same moments, type and value as PostsGridDataBean, plus fixPos.
 */
package com.norsavik.tagg.model;

import java.util.List;

public class PostPageParam {
	private List<MomentBean> moments;
	private int fixPos;
	private int type;
	private String value;

	public List<MomentBean> getMoments() {
		return moments;
	}

	public void setMoments(List<MomentBean> moments) {
		this.moments = moments;
	}

	public int getFixPos() {
		return fixPos;
	}

	public void setFixPos(int fixPos) {
		this.fixPos = fixPos;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
