/*
 * Holds moments as an int and ins_num as a String, so the second count is kept as text and must be
 * parsed before any arithmetic.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * tag 信息对象,消息数、ins消息数
 */
public class TagNumBean {
	private int moments;
	private String ins_num;

	public int getMoments() {
		return moments;
	}

	public void setMoments(int moments) {
		this.moments = moments;
	}

	public String getIns_num() {
		return ins_num;
	}

	public void setIns_num(String ins_num) {
		this.ins_num = ins_num;
	}
}
