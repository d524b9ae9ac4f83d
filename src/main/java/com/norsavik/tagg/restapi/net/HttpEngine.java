/*
 * Wraps a single AsyncHttpClient in a lazily created singleton and offers GET, POST, cancellation
 * and retry settings on top of it. URL encoding is switched on once at construction. Every request
 * and cancel call then goes to that same client, so settings changed by any caller apply to all
 * later requests.
 */
package com.norsavik.tagg.restapi.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * HTTP引擎
 *
 */
public class HttpEngine {
    private static final String TAG = "HttpEngine";
    private AsyncHttpClient client;

    private HttpEngine() {
        // The anonymous subclass only forwards newAsyncHttpRequest to super, so requests are built
        // exactly as the library builds them.
        client = new AsyncHttpClient() {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                           HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
            }
        };
        // Lets the client URL-encode request URLs, so characters such as spaces are escaped before
        // sending.
        client.setURLEncodingEnabled(true);
    }

    /**
     * The holder class is initialised by the JVM on the first call, which creates one instance
     * lazily without explicit locking.
     */
    public static HttpEngine getInstance() {
        return InstanceHolder.instance;
    }


    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Passes a null context, so this request is not recorded under any Context that
        // cancelRequests could match.
        return get(null, url, params, responseHandler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.get(context, url, params, responseHandler);
    }


    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return post(null, url, params, responseHandler);
    }

    public RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.post(context, url, params, responseHandler);
    }

    /**
     * 取消所有请求
     *
     * @param mayInterruptIfRunning 是否中断运行中的请求
     */
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        client.cancelAllRequests(mayInterruptIfRunning);
    }

    /**
     * 取消指定上下文中发起的请求
     *
     * @param context
     * @param mayInterruptIfRunning 是否中断运行中的请求
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * 取消指定TAG的请求
     *
     * @param TAG
     * @param mayInterruptIfRunning
     */
    public void cancelRequestsByTAG(Object TAG, boolean mayInterruptIfRunning) {
        client.cancelRequestsByTAG(TAG, mayInterruptIfRunning);
    }

    /**
     * 设置重传次数和连接超时时间
     *
     * @param retries 重传次数
     * @param timeout 超时响应时间毫秒
     */
    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        // The timeout becomes the client timeout and is also passed as the second argument of the
        // library's retry setting, where it is the pause between retries. For example, (3, 10000)
        // gives a 10 s timeout and up to 3 retries spaced 10 s apart.
        client.setTimeout(timeout);
        client.setMaxRetriesAndTimeout(retries, timeout);
    }

    private static class InstanceHolder {
        private static HttpEngine instance = new HttpEngine();
    }
}
