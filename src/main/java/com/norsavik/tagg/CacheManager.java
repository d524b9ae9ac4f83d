package com.norsavik.tagg;

import android.content.Context;

import java.io.File;

/**
 * Cache folders under the storage base path: cache/image and cache/video.
 */
public class CacheManager {

    /**
     * Makes sure the image and video cache folders exist.
     */
    public static void init(Context context, String storageBasePath) {
        new File(storageBasePath, "cache" + File.separator + "image").mkdirs();
        new File(storageBasePath, "cache" + File.separator + "video").mkdirs();
    }

    /**
     * Deletes the files directly inside directory; sub-folders are kept.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.isFile()) {
                        item.delete();
                    }
                }
            }
        }
    }
}
