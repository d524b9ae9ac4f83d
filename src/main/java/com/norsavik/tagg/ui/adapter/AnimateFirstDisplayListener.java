/*
 * Fades an image in over 500 ms the first time its URI finishes loading, and shows later loads of
 * the same URI without animation. The record of shown URIs is static, so it is shared across all
 * instances and lasts as long as the class stays loaded.
 */
package com.norsavik.tagg.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {


    /**
     * Synchronized because loader callbacks may touch it from several instances. Entries are only
     * ever added, and contains scans the linked list one entry at a time.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // A null bitmap records nothing, so a URI whose load failed can still fade in on a later
        // success.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }

}
