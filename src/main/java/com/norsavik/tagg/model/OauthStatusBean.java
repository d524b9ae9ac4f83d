/*
 * Mutable holder of two int statuses, facebook and twitter, each with a getter and setter.
 */
package com.norsavik.tagg.model;

public class OauthStatusBean {
	private int facebook;
	private int twitter;

	public int getFacebook() {
		return facebook;
	}

	public void setFacebook(int facebook) {
		this.facebook = facebook;
	}

	public int getTwitter() {
		return twitter;
	}

	public void setTwitter(int twitter) {
		this.twitter = twitter;
	}
}
