/*
 * Mutable holder of the oauth sync fields: uid, from, an int status, code, and an oauth token and
 * verifier, each set and read on its own with no checks.
 */
package com.norsavik.tagg.model;

public class SyncOauthParam {
	private String uid;
	private String from;
	private int status;
	private String code;
	private String oauth_token;
	private String oauth_verifier;

	/**
	 * uid has a setter but no getter in this class.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_verifier() {
		return oauth_verifier;
	}

	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}
}
