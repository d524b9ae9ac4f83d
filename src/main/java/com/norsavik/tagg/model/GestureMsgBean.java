/*
 * Carries a gesture direction and a float distance in two public, mutable fields.
 */
package com.norsavik.tagg.model;

public class GestureMsgBean {
	public enum Gesture {
		FLING_LEFT, FLING_RIGHT, FLING_UP, FLING_DOWN, UP,
	}

	/**
	 * Null until assigned, while distance defaults to 0.
	 */
	public Gesture direction;
	public float distance;
}
