/*
 * Pairs a single CommentBean with a ResponseJsonBean. Both start null and are only read and
 * written through the accessors.
 */
package com.norsavik.tagg.model;

/**
 * <p>
 * 单个评论的json解析对象
 */
public class OneCommentJsonBean {

	private CommentBean data;
	private ResponseJsonBean response;

	public CommentBean getData() {
		return data;
	}

	public void setData(CommentBean data) {
		this.data = data;
	}

	public ResponseJsonBean getResponse() {
		return response;
	}

	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
