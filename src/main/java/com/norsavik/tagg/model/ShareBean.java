/*
 * Keeps a share flag and an int account_status. Both fields are public, so they can be read or
 * written directly as well as through the accessors.
 */
package com.norsavik.tagg.model;

/**
 * 分享信息的数据对象
 */
public class ShareBean {

	public boolean share;
	public int account_status;

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public int getAccount_status() {
		return account_status;
	}

	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}

}
