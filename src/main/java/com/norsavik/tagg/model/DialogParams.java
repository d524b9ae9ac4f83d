package com.norsavik.tagg.model;

import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.DialogButtonListener;
import com.norsavik.tagg.utils.AppInfoUtil;

/**
 * Settings for BaseDialog.showDialog. The title is hidden unless showTitle is set, a textGravity
 * of 0 centres the message, and the buttons read "Cancel" and "Yes" unless set.
 */
public class DialogParams {
	private String title;
	private String msg;
	private boolean showTitle;
	private int textGravity;
	private String leftButtonTxt = AppInfoUtil.getStringFromR(R.string.cancel);
	private String rightButtonTxt = AppInfoUtil.getStringFromR(R.string.yes);
	private DialogButtonListener listener;

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public int getTextGravity() {
		return textGravity;
	}

	public String getLeftButtonTxt() {
		return leftButtonTxt;
	}

	public String getRightButtonTxt() {
		return rightButtonTxt;
	}

	public void setRightButtonTxt(String rightButtonTxt) {
		this.rightButtonTxt = rightButtonTxt;
	}

	public DialogButtonListener getListener() {
		return listener;
	}

	public void setListener(DialogButtonListener listener) {
		this.listener = listener;
	}
}
