/*
 * Read-only wrapper holding a single JumpBean under jump.
 */
package com.norsavik.tagg.model;

public class ParsePushBean {
	private JumpBean jump;

	public JumpBean getJump() {
		return jump;
	}
}
