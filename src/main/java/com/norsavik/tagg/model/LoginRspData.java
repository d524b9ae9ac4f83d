/*
 * Holder of userId and a boolean version; it has setters only, with no getters.
 */
package com.norsavik.tagg.model;

public class LoginRspData {
	private String userId;
	private boolean version;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(boolean version) {
		this.version = version;
	}
}
