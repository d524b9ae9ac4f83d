/*
 * Uploads a moment's image to S3 twice through AWSUploadService, once as the plain media and once
 * as the tagged share image. The moment is posted to the server only after both transfers
 * complete. sending clears the finished ids, starts both transfers and swaps the moment's media
 * path for its S3 key. UploadListener routes events back here: progress goes out as two
 * percentages, FAILED cancels every upload and reports failure, and COMPLETED ids are collected
 * until both ids are present. The callback set by setMainUiCb gets progress, success with the
 * server content, or failure.
 */
package com.norsavik.tagg;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.callback.IMomentProcess;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.logic.HomeLogic;
import com.norsavik.tagg.manager.upload.AWSUploadService;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.orhanobut.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public class UploadManager {

    private final String TAG = "UploadManager";
    private MomentBean moment;
    /**
     * Percent done, 0–100, for each transfer. sending does not reset these, so they keep their
     * values from the previous moment until new progress arrives.
     */
    private int noTagProgress;
    private int withTagProgress;
    /**
     * Ids returned by uploadFile. Listener events are matched against them to tell the two
     * transfers apart.
     */
    private int noTagTransferId;
    private int withTagTransferId;
    private IMomentProcess callback;
    private UploadListener listener = new UploadListener();

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy creation
     * that class loading makes thread-safe.
     */
    private static class ClassHolder {
        private static UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return ClassHolder.instance;
    }

    /**
     * Holds completed transfer ids as strings. It is cleared in sending so that ids from an
     * earlier moment cannot complete the new one.
     */
    private LinkedBlockingQueue<String> finishedTransferIds = new LinkedBlockingQueue<>();

    private UploadManager() {
    }

    public synchronized void sending(MomentBean moment) {
        finishedTransferIds.clear();
        this.moment = moment;
        startUpload();
    }

    private void startUpload() {
        String imgPathWithoutTag = moment.getMedia();
        // The tagged image comes from InitManager's share path, which must already be set when
        // sending runs.
        String imgPathWithTag = InitManager.getInstance().getSharePath();

        String[] keys = buildUploadKeys();
        String keyWithoutTag = keys[0];
        String keyWithTag = keys[1];

        noTagTransferId = AWSUploadService.getInstance().uploadFile(keyWithoutTag, imgPathWithoutTag, listener);
        withTagTransferId = AWSUploadService.getInstance().uploadFile(keyWithTag, imgPathWithTag, listener);

        Logger.d("no tag transferId: " + noTagTransferId);
        Logger.d("with tag transferId: " + withTagTransferId);

        // Media is replaced with the S3 key, so postFeed later sends the key and not the local
        // path.
        moment.setMedia(keyWithoutTag);
    }

    /**
     * Both keys share one timestamp. For currentTime 12345 they are moments/12345.jpg and
     * moments/12345_final.jpg.
     */
    private String[] buildUploadKeys() {
        StringBuilder sb = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        sb.append("moments").append("/")
                .append(currentTime).append(".")
                .append("jpg");
        String keyWithoutTag = sb.toString();
        // The digits appear only once in the key, because "moments/" and ".jpg" contain none, so
        // replace changes just the timestamp.
        String keyWithTag = keyWithoutTag.replace(String.valueOf(currentTime), currentTime + "_final");
        String[] keys = {keyWithoutTag, keyWithTag};
        Ioc.getIoc().getLogger().d("source key:" + keyWithoutTag + " img with tag key:" + keyWithTag);
        return keys;
    }

    private void onTransferStateChanged(int transferId, TransferState newState) {
        Ioc.getIoc().getLogger().d("aws uploading state changed, newState:" + newState);

        if (newState == TransferState.COMPLETED) {
            onTransferCompleted(transferId);
        } else if (newState == TransferState.FAILED) {
            // A failure of either transfer cancels every upload task in AWSUploadService, not only
            // this moment's pair.
            AWSUploadService.getInstance().cancelAllTask(TransferType.UPLOAD);
            onUploadFailed(transferId);
        }
    }

    private void onTransferCompleted(int transferId) {
        Ioc.getIoc().getLogger().d("success transfer 2 aws Id: " + transferId);
        finishedTransferIds.add(String.valueOf(transferId));
        // The contains checks work in either completion order. Each further COMPLETED event that
        // arrives once both ids are present calls postFeed again.
        if (finishedTransferIds.contains(String.valueOf(noTagTransferId))
                && finishedTransferIds.contains(String.valueOf(withTagTransferId))) {
            postFeed();
        }
    }

    private void onUploadFailed(int transferId) {
        TaggerNotiMgr.getInstance().showNotification(AppInfoUtil.getStringFromR(R.string.app_name),
                AppInfoUtil.getStringFromR(R.string.upload_failed_tips), false);
        if (callback != null) {
            callback.onProcessFailed();
        }
    }

    private void postFeed() {
        Ioc.getIoc().getLogger().d("feed->" + moment.toSendJson().toString());
        HomeLogic.getInstance().sendMoment(moment, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onResult(int requestCode, Response response) {
                Ioc.getIoc().getLogger().d("upload img 2 tagg server, result:" + response.getResult());
                // Only Succeed passes the response content to the callback. Any other status goes
                // to onFeedFailed.
                switch (response.getStatus()) {
                    case Succeed:
                        if (callback != null) {
                            callback.onProcessSuccess(response.getContent());
                        }
                        break;
                    default:
                        onFeedFailed();
                        break;
                }
            }
        });
    }

    private void onFeedFailed() {
        TaggerNotiMgr.getInstance().showNotification(AppInfoUtil.getStringFromR(R.string.app_name),
                AppInfoUtil.getStringFromR(R.string.publish_feed_failed), false);
        if (callback != null) {
            callback.onProcessFailed();
        }
    }

    public void setMainUiCb(IMomentProcess callback) {
        this.callback = callback;
    }

    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception ex) {
            // Only logs; failure handling relies on the FAILED state arriving through
            // onStateChanged.
            Logger.d("aws upload catch error:" + ex.getMessage());
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            Logger.d("aws uploading bytes:" + bytesCurrent);
            if (id == noTagTransferId) {
                // Integer percent: 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying first,
                // in long, keeps precision, while a bytesTotal of 0 throws ArithmeticException.
                noTagProgress = (int) (bytesCurrent * 100 / bytesTotal);
            }
            if (id == withTagTransferId) {
                withTagProgress = (int) (bytesCurrent * 100 / bytesTotal);
            }
            if (callback != null) {
                // Every event reports both percentages, with the other transfer's value as last
                // stored.
                callback.onUploadProgress(noTagProgress, withTagProgress);
            }
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            onTransferStateChanged(id, newState);
        }
    }

}
