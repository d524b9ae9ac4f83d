package com.norsavik.tagg.camera;

import android.os.Environment;

import com.norsavik.tagg.commondef.Constants;

import java.io.File;

/**
 * Storage of the camera's pictures on the external storage.
 */
public class ImageManager {

    /**
     * Makes the app's storage folder when storage is mounted.
     */
    public static void initialize() {
        if (hasStorage()) {
            new File(Constants.storageBasePath).mkdirs();
        }
    }

    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
