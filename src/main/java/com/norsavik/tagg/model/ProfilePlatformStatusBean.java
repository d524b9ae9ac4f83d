/*
 * Groups one ProfileButtonBean for each of Facebook, Instagram and Twitter. UserBean holds an
 * instance of it as its share_platform field, and any of the three entries is null until its
 * setter is called.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 个人资料主页的平台状态
 */
public class ProfilePlatformStatusBean {

	private ProfileButtonBean facebook;
	private ProfileButtonBean instagram;
	private ProfileButtonBean twitter;

	public ProfileButtonBean getFacebook() {
		return facebook;
	}

	public void setFacebook(ProfileButtonBean facebook) {
		this.facebook = facebook;
	}

	public ProfileButtonBean getInstagram() {
		return instagram;
	}

	public void setInstagram(ProfileButtonBean instagram) {
		this.instagram = instagram;
	}

	public ProfileButtonBean getTwitter() {
		return twitter;
	}

	public void setTwitter(ProfileButtonBean twitter) {
		this.twitter = twitter;
	}

}
