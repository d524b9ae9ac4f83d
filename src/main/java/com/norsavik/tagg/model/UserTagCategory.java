/*
 * Holds one tag entry for a user: the tag text, tid, oid, an img string, a long time, an int type,
 * and a moments count stored as a String. The class has getters and setters only.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 每个用户 标签的一些数据
 */
public class UserTagCategory {

	/**
	 * Unlike the int moments field in TagNumBean and UserBean, this one is a String and needs
	 * parsing before use as a number.
	 */
	private String moments;
	private String tag;
	private String tid;
	private String img;
	private long time;
	private String oid;
	/**
	 * No value of type is interpreted here; it defaults to 0 when never set.
	 */
	private int type;

	public String getMoments() {
		return moments;
	}

	public String getTag() {
		return tag;
	}

	public int getType() {
		return type;
	}

	public String getImg() {
		return img;
	}

	public void setMoments(String moments) {
		this.moments = moments;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getOid() {
		return oid;
	}

	public long getTime() {
		return time;
	}

	public String getTid() {
		return tid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
