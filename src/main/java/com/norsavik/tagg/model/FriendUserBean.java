/*
 * uid and avatar are read-only; isfollwer alone has a setter, so the follow flag is the one field
 * callers can change.
 */
package com.norsavik.tagg.model;

public class FriendUserBean {
	private String uid;
	private String avatar;
	private boolean isfollwer;

	public String getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public boolean isfollwer() {
		return isfollwer;
	}

	public void setIsfollwer(boolean isfollwer) {
		this.isfollwer = isfollwer;
	}
}
