package com.norsavik.tagg.model;

/**
 * State of a moment being published, posted on the EventBus.
 */
public class UploadFeedStatus {
	public enum UPLOAD_STATUS {
		UPLOADING, SUCCESS, FAIL
	}

	private UPLOAD_STATUS status;

	public UPLOAD_STATUS getStatus() {
		return status;
	}

	public void setStatus(UPLOAD_STATUS status) {
		this.status = status;
	}
}
