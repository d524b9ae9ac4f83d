/*
 * Builds a filter group with at most one blend filter, chosen by an integer code, and uses the
 * given bitmap as its second input. Codes 1 to 4 pick overlay, multiply, screen and source-over
 * blending. Any other code leaves blendFilter null and the group empty. onDestroy recycles the
 * blend bitmap only when a filter exists, then lets the group destroy itself.
 */
package com.norsavik.customfilter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class GPUImageBlendForOnce extends GPUImageFilterGroup {
    private GPUImageTwoInputFilter blendFilter = null;

    public GPUImageBlendForOnce(int type, Bitmap bitmap) {
        // For example, type 3 adds a screen blend of the bitmap, while type 0 or 5 matches no
        // case, so nothing is added and the bitmap goes unused.
        switch (type) {
            case 1:
                blendFilter = new GPUImageOverlayBlendFilter();
                break;
            case 2:
                blendFilter = new GPUImageMultiplyBlendFilter();
                break;
            case 3:
                blendFilter = new GPUImageScreenBlendFilter();
                break;
            case 4:
                blendFilter = new GPUImageSourceOverBlendFilter();
                break;
        }
        // Without a matched type there is no filter to add or to hold the bitmap, so both steps
        // are skipped.
        if (blendFilter != null) {
            addFilter(blendFilter);
            blendFilter.setBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        // blendFilter is null for an unknown type, so this guard keeps onDestroy() from throwing.
        if (blendFilter != null) {
            blendFilter.recycleBitmap();
        }
        super.onDestroy();
    }
}
