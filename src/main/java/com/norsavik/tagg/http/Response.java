package com.norsavik.tagg.http;

import com.norsavik.tagg.InitManager;

/**
 * What HttpConnector and HttpManager make of one Request: the HTTP outcome (ResponseCode), the
 * server's response_code and response_msg (ResultCode, desc), the raw reply text and the bean
 * parsed from it.
 */
public class Response {

    public enum ResponseCode {
        Succeed, Failed, Timeout, NetworkError, ParamError,
        BadRequest, UnAuthorized, Forbidden, NotFound, Conflict, InternalError
    }

    /**
     * The server's response_code is an ordinal into this list.
     */
    public enum ResultCode {
        Succeed, Failed, UnKnowError, InvalidParameter, InvalidCookie
    }

    private Request correspondingRequest;
    private ResponseCode responseCode;
    private ResultCode resultCode;
    private String resultDesc;
    private String data;
    private byte[] rawBytes;
    private Object obj;
    private String cookie;

    public void setCorrespondingRequest(Request request) {
        this.correspondingRequest = request;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public ResultCode getStatus() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getError() {
        return resultDesc;
    }

    public String getMessage() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * The raw reply text.
     */
    public String getContent() {
        return data;
    }

    public String b() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    /**
     * The bean that the transaction's parseData made of the reply.
     */
    public Object getData() {
        return obj;
    }

    public Object getResult() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * A reply that sets a cookie replaces the one the next requests send.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
        if (cookie != null && cookie.length() > 0) {
            InitManager.getInstance().setCookie(cookie);
        }
    }
}
