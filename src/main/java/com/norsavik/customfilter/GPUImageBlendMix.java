package com.norsavik.customfilter;

import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GPUImageBlendMix extends GPUImageFilterGroup {
    private GPUImageDissolveBlendFilter dissolveBlendFilter;
    @Override
    public void onDestroy() {
        // The null check lets onDestroy() go on while dissolveBlendFilter is unset.
        if (dissolveBlendFilter != null) {
            dissolveBlendFilter.recycleBitmap();
        }
        super.onDestroy();
    }
}
