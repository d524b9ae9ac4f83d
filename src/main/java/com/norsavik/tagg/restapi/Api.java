package com.norsavik.tagg.restapi;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * API接口
 */
public interface Api  {

    /**
     * get请求
     * @param url
     * @param params
     * @param responseHandler
     * @return
     */
    public RequestHandle doGet(String url, RequestParams params, ResponseHandlerInterface responseHandler);


    /**
     * get请求
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     * @return
     */
    public RequestHandle doGet(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler);


    /**
     * post请求
     *
     * @param url
     * @param params
     * @param responseHandler
     * @return
     */
    public RequestHandle doPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    /**
     * post请求
     *
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     * @return
     */
    public RequestHandle doPost(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler);


    /**
     * 取消所有请求
     *
     * @param mayInterruptIfRunning 是否中断运行中的请求
     */
    public void cancelAllRequests(boolean mayInterruptIfRunning);

    /**
     * 取消指定上下文中发起的请求
     *
     * @param context
     * @param mayInterruptIfRunning 是否中断运行中的请求
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning);

    /**
     * 取消指定TAG的请求
     *
     * @param TAG
     * @param mayInterruptIfRunning
     */
    public void cancelRequestsByTAG(Object TAG, boolean mayInterruptIfRunning);


    /**
     * 设置重传次数和连接超时时间
     *
     * @param retries 重传次数
     * @param timeout 超时响应时间毫秒
     */
    public void setMaxRetriesAndTimeout(int retries, int timeout);
}
