/*
 * Holds the settings for an alert dialog: a face resource id, title, content, the text and
 * visibility of a left and a right button, and a BaseDialog.IAlertDialogClickListener callback.
 */
package com.norsavik.tagg.model;

import com.norsavik.tagg.ui.framework.BaseDialog;

public class AlertDialogParam {
	/**
	 * Primitive int, so it reads 0 until setFaceResId is called.
	 */
	private int faceResId;
	private String title;
	private String content;
	private String leftBtContent;
	private String rightBtContent;
	/**
	 * Both buttons start visible, so a caller hides a button only by calling setLeftShow(false) or
	 * setRightShow(false).
	 */
	private boolean isLeftShow = true;
	private boolean isRightShow = true;
	/**
	 * Null until setCallback is called, so code that reads it must allow for a missing listener.
	 */
	private BaseDialog.IAlertDialogClickListener callback;

	public int getFaceResId() {
		return faceResId;
	}

	public void setFaceResId(int faceResId) {
		this.faceResId = faceResId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLeftBtContent() {
		return leftBtContent;
	}

	public String getRightBtContent() {
		return rightBtContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLeftBtContent(String leftBtContent) {
		this.leftBtContent = leftBtContent;
	}

	public void setRightBtContent(String rightBtContent) {
		this.rightBtContent = rightBtContent;
	}

	public boolean isLeftShow() {
		return isLeftShow;
	}

	public boolean isRightShow() {
		return isRightShow;
	}

	public void setLeftShow(boolean isLeftShow) {
		this.isLeftShow = isLeftShow;
	}

	public void setRightShow(boolean isRightShow) {
		this.isRightShow = isRightShow;
	}

	public BaseDialog.IAlertDialogClickListener getCallback() {
		return callback;
	}

	public void setCallback(BaseDialog.IAlertDialogClickListener callback) {
		this.callback = callback;
	}
}
