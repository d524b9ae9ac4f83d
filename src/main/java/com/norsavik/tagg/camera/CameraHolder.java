/*
 * Shares one Camera between callers through a lazily created singleton, counting references so
 * that repeated opens of the same id reuse it. open either opens a fresh camera, first releasing
 * one with a different id, or reconnects the existing one and reapplies its saved parameters. It
 * then raises the count and cancels any pending delayed release. release lowers the count, and at
 * zero it stops the preview and releases the camera, either at once or, if releaseTime is still
 * ahead, through message 1 on a background handler thread. That handler rechecks the count under
 * the holder's lock before releasing.
 */
package com.norsavik.tagg.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

/**
 * Description ： 单实例管理相机
 */

public class CameraHolder {
    private static final String TAG = "CameraHolder";
    private static CameraHolder instance = null;

    /**
     * Parameters read on the first open of a camera, reapplied after each reconnect.
     */
    private Camera.Parameters parameters;
    private Camera camera;
    /**
     * Earliest wall-clock time in millis at which releaseIfIdle may really release; open resets it
     * to 0, so a later release happens at once.
     */
    private long releaseTime = 0;
    //使用用中计数
    private int refCount = 0;

    /**
     * -1 means no camera is held; it is reset whenever the camera is released.
     */
    private int cameraId = -1;
    private final Handler handler;
    private int cameraCount;
    private Camera.CameraInfo[] cameraInfos;

    private CameraHolder() {
        // A dedicated looper thread runs delayed release messages off the caller's thread.
        HandlerThread handlerThread = new HandlerThread("CameraHolder");
        handlerThread.start();
        handler = new MyHandler(handlerThread.getLooper());

        // Camera count and infos are queried once here and cached for the holder's lifetime.
        cameraCount = Camera.getNumberOfCameras();
        cameraInfos = new Camera.CameraInfo[cameraCount];
        for (int i = 0; i < cameraCount; i++) {
            cameraInfos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfos[i]);
        }

    }

    public static synchronized CameraHolder instance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    private class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the delayed release; refCount is checked again because an open may
                // have happened after it was queued.
                case 1:
                    synchronized (CameraHolder.this) {
                        if (refCount == 0) {
                            releaseIfIdle();
                        }
                        break;
                    }
            }
        }
    }

    public int getNumberOfCameras() {
        return cameraCount;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        return cameraInfos;
    }

    public synchronized Camera open(int cameraId) throws CameraHardwareException {
        // Asking for a different id releases the current camera outright, whatever refCount is.
        if (camera != null && this.cameraId != cameraId) {
            camera.release();
            camera = null;
            this.cameraId = -1;
        }

        if (camera == null) {
            try {
                Log.v(TAG, "open camera " + cameraId);
                camera = Camera.open(cameraId);
                this.cameraId = cameraId;
            } catch (RuntimeException e) {
                Log.e(TAG, "fail to connect Camera", e);
                throw new CameraHardwareException(e);
            }
            // This parameter set is the one restored by setParameters on every later reconnect.
            parameters = camera.getParameters();
        } else {
            try {
                camera.reconnect();
            } catch (IOException e) {
                Log.e(TAG, "reconnect failed.");
                throw new CameraHardwareException(e);
            }
            camera.setParameters(parameters);
        }
        // Each successful open must be matched by one release().
        ++refCount;
        // Cancels a pending delayed release so the camera just handed out is not released under
        // the caller.
        handler.removeMessages(1);
        releaseTime = 0;
        return camera;
    }

    public synchronized void release() {
        // Only the step down to exactly zero stops the preview and begins releasing; the camera
        // must be non-null at that point.
        --refCount;
        if (refCount == 0) {
            camera.stopPreview();
            releaseIfIdle();
        }
    }

    private synchronized void releaseIfIdle() {
        long current = System.currentTimeMillis();
        // With releaseTime 5000 and current 4200, message 1 is posted 800 ms later to retry;
        // otherwise the camera is released and the id cleared.
        if (current < releaseTime) {
            handler.sendEmptyMessageDelayed(1, releaseTime - current);
        } else {
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }


}
