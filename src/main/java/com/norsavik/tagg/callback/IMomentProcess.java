/*
 * Callback contract that reports upload progress as current out of totals, then either success
 * with a response string or failure.
 */
package com.norsavik.tagg.callback;

public interface IMomentProcess {

    /**
     * 各状态
     */
    interface IProcessStatus {

    }

    void onUploadProgress(int current, int totals);

    void onProcessSuccess(String response);

    void onProcessFailed();
}
