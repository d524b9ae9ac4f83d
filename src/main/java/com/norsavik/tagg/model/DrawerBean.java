/*
 * Carries a string payload together with two enum tags: a FUNCTION_TYPE kind and a FROM origin.
 * The origin can be set from the enum or from its name as a string.
 */
package com.norsavik.tagg.model;

public class DrawerBean {
	public enum FUNCTION_TYPE {
		REPORT, DEL, LOG_OUT, UNFOLLOW, TAKEN, MAX_COUNT
	}

	public enum FROM {
		HOME, PROFILE_TAG, SETTING, PROFILE_INFO, POSTS
	}

	private String data;
	private FROM from;
	private FUNCTION_TYPE type;

	public FUNCTION_TYPE getType() {
		return type;
	}

	public void setType(FUNCTION_TYPE type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public FROM getFrom() {
		return from;
	}

	public void setFrom(FROM from) {
		this.from = from;
	}

	/**
	 * Compares s exactly and case-sensitively against each FROM name, so "HOME" sets HOME while
	 * "home", null or an unknown name matches no branch and leaves from unchanged.
	 */
	public void setFrom(String s) {
		if (FROM.HOME.name().equals(s)) {
			this.from = FROM.HOME;
		} else if (FROM.PROFILE_TAG.name().equals(s)) {
			this.from = FROM.PROFILE_TAG;
		} else if (FROM.SETTING.name().equals(s)) {
			this.from = FROM.SETTING;
		} else if (FROM.PROFILE_INFO.name().equals(s)) {
			this.from = FROM.PROFILE_INFO;
		}else if(FROM.POSTS.name().equals(s)){
			this.from = FROM.POSTS;
		}
	}
}
