/*
 * A Universal Image Loader listener that takes both load events and progress events. Progress
 * updates are ignored. Failure and completion just defer to SimpleImageLoadingListener, so it
 * currently behaves like the base listener.
 */
package com.norsavik.tagg.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UILLoadingProgressListener extends SimpleImageLoadingListener implements ImageLoadingProgressListener {
	// 加载进度
	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

}
