/*
 * A read-only subscriber count beside a user list; nothing checks the count against the list size.
 */
package com.norsavik.tagg.model;

import java.util.List;

public class SubscribersBean {
	private int number;
	private List<UserBean> users;

	public int getNumber() {
		return number;
	}

	public List<UserBean> getUsers() {
		return users;
	}
}
