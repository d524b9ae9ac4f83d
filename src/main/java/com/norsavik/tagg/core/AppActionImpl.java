/*
 * Sends requests through an Api object and turns the replies into callback calls. doPost first
 * checks the network and writes the stored user id into the request. It serializes the fields to
 * JSON, passes them through SecurityUtil with the stored key, and posts the action name, the
 * encoded result and a check key as form fields. The reply body is parsed for a response code
 * before onSuccess or onFailure is chosen. download streams a URL into a file and forwards
 * failure, success and progress. Each post reads userId and encryptKey as they stand at that
 * moment.
 */
package com.norsavik.tagg.core;

import android.content.Context;

import com.norsavik.tagg.core.utils.NetworkUtil;
import com.norsavik.tagg.core.utils.SecurityUtil;
import com.norsavik.tagg.core.utils.StringUtil;
import com.norsavik.tagg.restapi.Api;
import com.norsavik.tagg.restapi.ApiImpl;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * AppAction接口的实现类
 */
public class AppActionImpl implements AppAction {

    /**
     * One retry and a 5000 ms timeout, handed to Api by the constructor; a later
     * setMaxRetriesAndTimeout call replaces both.
     */
    private final int DEFAULT_MAX_RETRY_TIMES = 1;

    private final int DEFAULT_TIMEOUT = 5 * 1000;

    protected final String NET_ERROR_TIP = "Something wrong with your network.";

    /**
     * Names of the three form fields each post carries.
     */
    private final String ACTION = "action";
    private final String KEY = "key";
    private final String VALUE = "value";
    /**
     * Used only for the network-availability check; the context passed to doPost or download is a
     * different one, handed to Api with the request.
     */
    private Context context;
    private String url;
    private String encryptKey;
    private String userId;

    private Api api;

    public AppActionImpl(Context context, String apiUrl) {
        this.context = context;
        this.url = apiUrl;
        this.api = new ApiImpl();
        Logger.init();
        setMaxRetriesAndTimeout(DEFAULT_MAX_RETRY_TIMES, DEFAULT_TIMEOUT);
    }


    public void download(ActionDownParams params) {
        download(null, params);
    }

    /**
     * Returns with no callback when params or its callback is null. With no network, onFailure
     * gets 504 and a null file, and nothing is sent.
     */
    public void download(Context context, ActionDownParams params) {
        RequestHandle handle = null;
        if (params == null) {
            return;
        }
        final ActionDownParams.ActionDownCallbackListener callback = params.getCallback();
        if (callback == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            callback.onFailure(NET_ERROR.GATEWAY_TIMEOUT.getErrorCode(), null);
        } else {
            FileAsyncHttpResponseHandler fileHandler = new FileAsyncHttpResponseHandler(params.getFile(),
                    params.isAppend(), params.isRenameTargetFileIfExists(), params.isUsePoolThread()) {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    callback.onFailure(statusCode, file);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    callback.onSuccess(statusCode, file);
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    callback.onProgress(bytesWritten, totalSize);
                }
            };
            handle = api.doGet(context, params.getUrl(), null, fileHandler);
        }
        // Tagged with the URL string, the tag cancelRequestsByTAG matches against.
        if (handle != null) {
            handle.setTag(params.getUrl());
        }
    }


    public void doPost(final ActionParams params) {
        doPost(null, params);
    }

    /***执行网络post请求 并使用context来绑定回调
     */
    public void doPost(final Context context, final ActionParams apiParams) {
        // Returns with no callback when apiParams or its callback is null.
        RequestHandle handle = null;
        if (apiParams == null || apiParams.getCallback() == null) {
            return;
        }
        // With no network the callback gets "504" and the network message, and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            String errorCode = String.valueOf(NET_ERROR.GATEWAY_TIMEOUT.getErrorCode());
            String errorMessage =NET_ERROR.GATEWAY_TIMEOUT.getErrorMsg();
            apiParams.getCallback().onFailure(errorCode, errorMessage);
        } else {
            // Overwrites any uid the caller set, with null if setUserId was never called.
            apiParams.setUid(userId);
            String requestJsonData = apiParams.getRequestJsonData();

            RequestParams params = new RequestParams();
            params.put(ACTION, apiParams.getAction());
            // The check key is built from the key and the encrypted text, not the plain JSON. The
            // value field then carries an encoded form of that same encrypted text.
            String encryptValueStr = SecurityUtil.encrypt(encryptKey, requestJsonData);
            String apikeyStr = SecurityUtil.generateApiCheckKey(encryptKey, encryptValueStr);

            params.put(VALUE, SecurityUtil.encodeValue(encryptValueStr));
            params.put(KEY, apikeyStr);

            AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // A failed call may still carry a JSON body with the server's own code, so the
                    // body is kept for requestFail rather than discarded.
                    String responseData = responseBody == null ? "" : new String(responseBody);
                    requestFail(apiParams.getCallback(), responseData);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseData = responseBody == null ? "" : new String(responseBody);
                    requestSuccess(apiParams, responseData);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {

                }
            };
            // Asks Api to cancel any earlier request tagged with this action before sending. The
            // new handle gets the same tag below, so a later post with this action will in turn
            // cancel this one.
            api.cancelRequestsByTAG(apiParams.getAction(), true);
            // With a context the request is handed to Api together with it, which is what
            // cancelRequests with that context works on.
            if (context != null) {
                handle = api.doPost(context, url, params, asyncHttpResponseHandler);
            } else {
                handle = api.doPost(url, params, asyncHttpResponseHandler);
            }
        }
        if (handle != null) {
            handle.setTag(apiParams.getAction());
        }
    }


    /**
     * 调用接口请求成功，处理其返回值
     * @param apiParams
     * @param responseData
     */
    private void requestSuccess(ActionParams apiParams, String responseData) {

        // An HTTP success still depends on response_code: 0 passes the whole body to onSuccess,
        // and any other code goes to onFailure with the server message; e.g. code 3 gives
        // onFailure("3", msg). An empty body calls neither.
        if (apiParams.getCallback() != null) {
            ActionResponse.ApiResponseStatus response = getResponseStatus(responseData);
            if (response != null) {
                int responseCode = response.getResponse_code();
                ActionCallbackListener callback = apiParams.getCallback();
                if (responseCode == CustomResponseStatus.ResultCode.Succeed.getValue()) {
                    callback.onSuccess(responseData);
                } else {
                    callback.onFailure(String.valueOf(responseCode), response.getResponse_msg());
                }
            } else if (!StringUtil.isEmpty(responseData)) {
                // A body that is not the JSON reply, such as a proxy's HTML page, is reported as
                // the 504 network error.
                apiParams.getCallback().onFailure(String.valueOf(NET_ERROR.GATEWAY_TIMEOUT.getErrorCode()), NET_ERROR.GATEWAY_TIMEOUT.getErrorMsg());
            }
        }
    }

    /**
     * 调用接口请求失败，处理其返回值
     * @param callback
     * @param responseData
     */
    private void requestFail(ActionCallbackListener callback, String responseData) {
        if (callback != null) {
            // Prefers the server's code and message from the body; with an empty or non-JSON body
            // it falls back to 504 and the network message.
            ActionResponse.ApiResponseStatus response = getResponseStatus(responseData);
            if (response != null) {
                String errorCode = String.valueOf(response.getResponse_code());
                String errorMessage = response.getResponse_msg();
                callback.onFailure(errorCode, errorMessage);
            } else {
                callback.onFailure(String.valueOf(NET_ERROR.GATEWAY_TIMEOUT.getErrorCode()), NET_ERROR.GATEWAY_TIMEOUT.getErrorMsg());
            }
        }
    }

    /**
     * Gives null for an empty body, for text Gson cannot parse (its syntax errors extend
     * JsonParseException) or when Gson yields null. Otherwise it returns the nested response,
     * which may itself be null.
     */
    private ActionResponse.ApiResponseStatus getResponseStatus(String responseData) {
        if (StringUtil.isEmpty(responseData)) {
            return null;
        }
        ActionResponse actionResponse;
        try {
            actionResponse = new Gson().fromJson(responseData, ActionResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
        return actionResponse == null ? null : actionResponse.getResponse();
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        api.cancelAllRequests(mayInterruptIfRunning);
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        api.cancelRequests(context, mayInterruptIfRunning);
    }

    public void cancelRequestsByTAG(Object TAG, boolean mayInterruptIfRunning) {
        api.cancelRequestsByTAG(TAG, mayInterruptIfRunning);
    }

    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        api.setMaxRetriesAndTimeout(retries, timeout);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * Holds only GATEWAY_TIMEOUT, code 504; its private getters are reachable in this class
     * because the enum is nested in it.
     */
    public enum NET_ERROR {
        GATEWAY_TIMEOUT(504, "Something wrong with your network.");

        private int errorCode;
        private String errorMsg;

        NET_ERROR(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        private int getErrorCode() {
            return this.errorCode;
        }

        private String getErrorMsg() {
            return this.errorMsg;
        }
    }
}
