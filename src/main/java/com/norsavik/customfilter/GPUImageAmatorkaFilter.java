/*
 * Wraps one lookup filter in a filter group: setBitmap passes the lookup image straight to that
 * filter, and onDestroy recycles it before the group is torn down.
 */
package com.norsavik.customfilter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class GPUImageAmatorkaFilter extends GPUImageFilterGroup {
    GPUImageLookupFilter lookupFilter;
    public GPUImageAmatorkaFilter() {
        super();
        lookupFilter = new GPUImageLookupFilter();
        addFilter(lookupFilter);
    }

    public void setBitmap(Bitmap bmp) {
        lookupFilter.setBitmap(bmp);
    }

    @Override
    public void onDestroy() {
        // Recycles the lookup bitmap before the group's own teardown runs.
        lookupFilter.recycleBitmap();
        super.onDestroy();
    }
}
