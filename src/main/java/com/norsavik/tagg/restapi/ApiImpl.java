/*
 * Implements Api by forwarding each call unchanged to the process-wide HttpEngine singleton, which
 * holds the one underlying HTTP client. The overloads without a Context call the Context versions
 * with a null context. Every ApiImpl instance therefore shares the same requests, cancellation and
 * retry settings.
 */
package com.norsavik.tagg.restapi;

import android.content.Context;

import com.norsavik.tagg.restapi.net.HttpEngine;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * API默认实现
 *
 */
public class ApiImpl implements Api {

    /**
     * Fetched once in the constructor; every instance gets the same engine.
     */
    private HttpEngine httpEngine;


    public ApiImpl() {
        httpEngine = HttpEngine.getInstance();
    }

    @Override
    public RequestHandle doGet(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // With a null context the request is not grouped under any Context, so
        // cancelRequests(context, …) cannot reach it, while cancelAllRequests still can.
        return doGet(null, url, params, responseHandler);
    }

    @Override
    public RequestHandle doGet(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return httpEngine.get(context, url, params, responseHandler);
    }

    @Override
    public RequestHandle doPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return doPost(null, url, params, responseHandler);
    }

    @Override
    public RequestHandle doPost(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return httpEngine.post(context, url, params, responseHandler);
    }

    @Override
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        httpEngine.cancelAllRequests(mayInterruptIfRunning);
    }

    @Override
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        httpEngine.cancelRequests(context, mayInterruptIfRunning);
    }

    @Override
    public void cancelRequestsByTAG(Object TAG, boolean mayInterruptIfRunning) {
        httpEngine.cancelRequestsByTAG(TAG, mayInterruptIfRunning);
    }

    @Override
    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        // Changes the shared client, so it affects requests issued through every ApiImpl, not just
        // this one.
        httpEngine.setMaxRetriesAndTimeout(retries, timeout);
    }
}
