/*
 * Declares the network operations the app uses: encrypted POST calls that reply through an
 * ActionCallbackListener, file downloads with progress, and cancelling by context, by tag or all
 * at once. It also sets retries, timeout, the user id and the encryption key.
 */
package com.norsavik.tagg.core;

import android.content.Context;

/**
 * 有关网络处理的接口
 */
public interface AppAction {
    void doPost(final ActionParams params);

    void doPost(final Context context, final ActionParams params);


    /**
     * 下载文件
     * @param params
     */
    void download(ActionDownParams params);

    /**
     * 下载文件 使用context终止请求
     * @param context
     * @param params
     */
    void download(Context context, ActionDownParams params);

    void cancelRequests(Context context, boolean mayInterruptIfRunning);

    void cancelAllRequests(boolean mayInterruptIfRunning);

    void cancelRequestsByTAG(Object TAG, boolean mayInterruptIfRunning);

    void setMaxRetriesAndTimeout(int retries, int timeout);

    void setUserId(String userId);

    void setEncryptKey(String encryptKey);

}
