/*
 * Read-only response_code and response_msg pair, the same shape as
 * ActionResponse.ApiResponseStatus.
 */
package com.norsavik.tagg.model;

public class ResponseJsonBean {
	private int response_code;
	private String response_msg;

	public int getResponse_code() {
		return response_code;
	}

	public String getResponse_msg() {
		return response_msg;
	}
}
