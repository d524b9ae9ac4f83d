package com.norsavik.customfilter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class CustomerGPUImage extends GPUImage {
    // GPUImage keeps its filter private, so the offscreen renderer below reads this copy.
    private GPUImageFilter mFilter;

    public CustomerGPUImage(Context context) {
        super(context);
    }

    @Override
    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        super.setFilter(mFilter);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        loadImage(bitmap, false);
    }

    private void loadImage(Bitmap bitmap, boolean reload) {
        // GPUImage's setImage stores the bitmap and hands it to its private renderer, unrecycled.
        super.setImage(bitmap);
    }

    @Override
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Renders offscreen with a new renderer and a pixel buffer that matches the bitmap size,
        // so a 640x480 bitmap gives a 640x480 buffer.
        // This tool is never rotated, flipped or given a scale type, so GPUImage's defaults apply.
        GPUImageRenderer imageRenderer = new GPUImageRenderer(mFilter);
        imageRenderer.setRotation(Rotation.NORMAL, false, false);
        imageRenderer.setScaleType(ScaleType.CENTER_CROP);
        PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        buffer.setRenderer(imageRenderer);
        imageRenderer.setImageBitmap(bitmap, false);
        Bitmap bmp = buffer.getBitmap();
        mFilter.destroy();
        imageRenderer.deleteImage();
        buffer.destroy();
        super.setFilter(mFilter);
        return bmp;
    }
}
