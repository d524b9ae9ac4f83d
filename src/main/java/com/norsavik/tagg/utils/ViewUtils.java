package com.norsavik.tagg.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.tagg.ui.widget.TagView;

public class ViewUtils {

	/* 收起时描述显示的行数 */
	private static final int COLLAPSED_MAX_LINES = 3;

	/**
	 * Expands a collapsed description or collapses an expanded one. The callers keep the state in
	 * the view's tag: true means it is collapsed now.
	 */
	public static void expandTextView(TextView textView) {
		Object tag = textView.getTag();
		boolean isCollapsed = tag instanceof Boolean && (Boolean) tag;
		textView.setMaxLines(isCollapsed ? Integer.MAX_VALUE : COLLAPSED_MAX_LINES);
	}

	public static boolean isContainsTagViews(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof TagView) {
				return true;
			}
		}
		return false;
	}

	public static void removeAllContainedTagView(ViewGroup layout) {
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			if (layout.getChildAt(i) instanceof TagView) {
				layout.removeViewAt(i);
			}
		}
	}

	/**
	 * Draws the view as it is laid out now into a jpg in the image cache and returns its path.
	 */
	public static String saveImage2SdCard(View view) {
		Bitmap bitmap = ImageUtil.loadBitmapFromView(view, view.getWidth(), view.getHeight());
		String path = StringUtils.getImageCacheFileName();
		FileUtil.byteToFile(ImageUtil.bitmap2Bytes(bitmap), path);
		bitmap.recycle();
		return path;
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		byte[] result = ImageUtil.Bitmap2Bytes(bmp);
		if (needRecycle) {
			bmp.recycle();
		}
		return result;
	}
}
