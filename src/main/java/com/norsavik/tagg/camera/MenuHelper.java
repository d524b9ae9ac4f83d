/*
 * Estimates free external storage in units of 1.5 MB, returning -1 when ImageManager reports no
 * storage and -2 on any exception.
 */
package com.norsavik.tagg.camera;

import android.os.Environment;
import android.os.StatFs;

/**
 * description：
 * 查看sd卡剩余空间
 */
public class MenuHelper {
    public static int getRemainingStorage() {
        try {
            if (!ImageManager.hasStorage()) {
                return -1;
            }
            String homePath = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(homePath);
            // Float math keeps blocks times size from overflowing int; for example 200000 blocks
            // of 4096 bytes gives 819200000 / 1.5E6 = 546.
            int available = (int) (((float) stat.getAvailableBlocks()) * stat.getBlockSize() / 1.5E6f);
            return available;
        } catch (Exception exection) {
            return -2;
        }
    }
}
