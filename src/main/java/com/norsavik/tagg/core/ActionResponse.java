/*
 * Generic envelope of a server reply: a status object with response_code and response_msg, a
 * payload of type T and an encrypted result string. Every field has a getter only, so nothing in
 * this class sets them.
 */
package com.norsavik.tagg.core;

/**
 * 接口返回的数据实体: {"response":{"response_code":0,"response_msg":"ok"}, "data": ..., "result": ...}
 */
public class ActionResponse<T> {

    private ApiResponseStatus response;

    private T data;

    /**
     * Encrypted text, e.g. the uid of register.
     */
    private String result;

    public ApiResponseStatus getResponse() {
        return response;
    }

    public T getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public static class ApiResponseStatus {

        private int response_code;

        private String response_msg;

        public int getResponse_code() {
            return response_code;
        }

        public String getResponse_msg() {
            return response_msg;
        }
    }
}
