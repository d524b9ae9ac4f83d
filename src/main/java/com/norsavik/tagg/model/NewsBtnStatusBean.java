/*
 * Holds four on/off flags for buttons on a notification screen. The constructor sets all four at
 * once, and each flag can then be changed on its own through its setter.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * tagg通知页面按钮状态数据对象
 */

public class NewsBtnStatusBean {
	private boolean isLikeShow;
	private boolean isCommentShow;
	private boolean isFeedbackShow;
	private boolean isFriendsShow;

	/**
	 * This is the only constructor, so every instance starts with all four flags chosen by the
	 * caller and none has a default value.
	 */
	public NewsBtnStatusBean(boolean isLikeShow, boolean isCommentShow,
			boolean isFeedbackShow, boolean isFriendsShow) {
		this.isLikeShow = isLikeShow;
		this.isCommentShow = isCommentShow;
		this.isFeedbackShow = isFeedbackShow;
		this.isFriendsShow = isFriendsShow;
	}

	public boolean isFriendsShow() {
		return isFriendsShow;
	}

	public void setFriendsShow(boolean isFriendsShow) {
		this.isFriendsShow = isFriendsShow;
	}

	public boolean isLikeShow() {
		return isLikeShow;
	}

	public void setLikeShow(boolean isLikeShow) {
		this.isLikeShow = isLikeShow;
	}

	public boolean isCommentShow() {
		return isCommentShow;
	}

	public void setCommentShow(boolean isCommentShow) {
		this.isCommentShow = isCommentShow;
	}

	public boolean isFeedbackShow() {
		return isFeedbackShow;
	}

	public void setFeedbackShow(boolean isFeedbackShow) {
		this.isFeedbackShow = isFeedbackShow;
	}
}
