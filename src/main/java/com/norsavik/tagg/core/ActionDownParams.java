package com.norsavik.tagg.core;

import java.io.File;

/**
 * 执行文件下载操作的请求参数实体
 */
public class ActionDownParams {

    /**
     * 文件下载地址
     */
    private String url;

    /**
     * 文件下载存储地址
     */
    private File file;

    /**
     * @param append If true, the file will be appended to instead of
     *               overwriting
     */
    private boolean append;

    /**
     * @param renameTargetFileIfExists If true, the given file will be automatically
     *                                 renamed to "file.1" or if file exists "file.2"
     *                                 and so on if the file already exists.
     */
    private boolean renameTargetFileIfExists;

    /**
     * @param usePoolThread Whether to use default thread pool
     */
    private boolean usePoolThread;

    /**
     * Without a callback, download returns at once, reports nothing and starts no request.
     */
    private ActionDownCallbackListener callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean isRenameTargetFileIfExists() {
        return renameTargetFileIfExists;
    }

    public void setRenameTargetFileIfExists(boolean renameTargetFileIfExists) {
        this.renameTargetFileIfExists = renameTargetFileIfExists;
    }

    public boolean isUsePoolThread() {
        return usePoolThread;
    }

    public void setUsePoolThread(boolean usePoolThread) {
        this.usePoolThread = usePoolThread;
    }

    public ActionDownCallbackListener getCallback() {
        return callback;
    }

    public void setCallback(ActionDownCallbackListener callback) {
        this.callback = callback;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Failure and success receive the status code and the file from the download handler; on
     * offline failure the status is 504 and the file is null.
     */
    public interface ActionDownCallbackListener {
        void onFailure(int statusCode, File file);

        void onSuccess(int statusCode, File file);

        /**
         * Reports bytes written so far against the total size of the download.
         */
        void onProgress(long bytesWritten, long totalSize);
    }
}
