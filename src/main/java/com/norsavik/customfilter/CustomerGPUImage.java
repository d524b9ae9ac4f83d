package com.norsavik.customfilter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class CustomerGPUImage extends GPUImage {

    public CustomerGPUImage(Context context) {
        super(context);
    }

    @Override
    public void setFilter(GPUImageFilter filter) {
        c = filter;
        a.setFilter(c);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        loadImage(bitmap, false);
        // The bitmap is stored only after loadImage returns, so d still refers to the previous
        // bitmap while loading runs.
        d = bitmap;
    }

    private void loadImage(Bitmap bitmap, boolean reload) {
        a.a(bitmap, reload);
        a();
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        // Renders offscreen with a new renderer and a pixel buffer that matches the bitmap size,
        // so a 640x480 bitmap gives a 640x480 buffer.
        GPUImageRenderer imageRenderer = new GPUImageRenderer(c);
        imageRenderer.b(Rotation.NORMAL, a.d(), a.e());
        imageRenderer.setScaleType(e);
        PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        buffer.setRenderer(imageRenderer);
        imageRenderer.a(bitmap, false);
        Bitmap bmp = buffer.a();
        imageRenderer.a();
        buffer.b();
        return bmp;
    }
}
