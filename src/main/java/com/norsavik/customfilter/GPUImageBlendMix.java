package com.norsavik.customfilter;

import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GPUImageBlendMix extends GPUImageFilterGroup {
    private GPUImageDissolveBlendFilter dissolveBlendFilter;
    @Override
    public void a() {
        // The null check lets a() go on while dissolveBlendFilter is unset.
        if (dissolveBlendFilter != null) {
            dissolveBlendFilter.d();
        }
        super.a();
    }
}
