/*
 * Singleton holding brightness statistics for one base image. setHistogramData builds a 256-bin
 * gray histogram and stores the fractions of pixels in shadows, highlights and midtones. The
 * getters then turn those fractions into shadow and highlight adjustment values and choose a
 * midtone curve bitmap. All callers share this one instance's state, so setHistogramData must run
 * first; until then every fraction is 0.
 */
package com.norsavik.tagg.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.MyApplication;

public class ImageFilterTools {

	private ImageFilterTools() {
	}

	/**
	 * The holder class is initialized only on the first getInstance call, and the JVM's class
	 * initialization creates the single instance exactly once.
	 */
	private static class ClassHolder {
		private static ImageFilterTools instance = new ImageFilterTools();
	}

	public static ImageFilterTools getInstance() {
		return ClassHolder.instance;
	}

	// 默认阴影
	private final float DEFAULT_SHADOW_VALUE = 0.5f;
	// 默认高光
	private final float DEFAULT_HIGH_LIGHT_VALUE = 0.5f;

	private final float SPLIT_PERCENTAGE = 0.07f;
	private final float MAX_SHADOW_PERCENTAGE = 0.1f;

	private float shadowPercent;
	private float highlightPercent;
	private float midtongPercent;

	private int[] histogramData = null;
	private int countShadow = 0;
	private int countHighlight = 0;
	private int countMidtone = 0;
	private int total = 0;

	public float getShadowParam(float shadowParam) {
		// Example with shadowParam 0.2: shadowPercent 0.035 gives 0.5 - 0.5*0.2 = 0.4, 0.085 gives
		// 0.5 + 0.5*0.2 = 0.6, and 0.1 or more gives 0.7. The value rises continuously, from 0.3
		// at 0 to 0.5 at 0.07.
		if (shadowPercent < SPLIT_PERCENTAGE)
			return DEFAULT_SHADOW_VALUE
					- (1 - shadowPercent / (SPLIT_PERCENTAGE)) * shadowParam;
		else if (shadowPercent < MAX_SHADOW_PERCENTAGE)
			return DEFAULT_SHADOW_VALUE
					+ ((shadowPercent - SPLIT_PERCENTAGE) / (MAX_SHADOW_PERCENTAGE - SPLIT_PERCENTAGE))
					* shadowParam;
		else
			return DEFAULT_SHADOW_VALUE + shadowParam;
	}

	public float getHighlightParam(float highlightParam) {
		// Below 7% highlights the value scales linearly. For example, a fraction of 0.035 with
		// highlightParam 0.4 gives 0.2, and 7% or more returns highlightParam unchanged.
		if (highlightPercent < SPLIT_PERCENTAGE)
			return highlightPercent * highlightParam / SPLIT_PERCENTAGE;
		else
			return highlightParam;
	}

	/**
	 * 获得中间调
	 */
	public Bitmap getMidtoneImg() {
		Bitmap midtone = null;
		// Below a 25% midtone fraction the method returns null, so callers must handle a missing
		// curve.
		if (midtongPercent < 0.25f) {
			// 不需要任何调整
		} else if (midtongPercent < 0.5f) {
			// 使用10曲线
			midtone = BitmapFactory.decodeResource(MyApplication.app.getResources(),
					R.raw.cube_midtone_10);
		} else {
			// 使用20曲线
			midtone = BitmapFactory.decodeResource(MyApplication.app.getResources(),
					R.raw.cube_midtone_20);
		}

		return midtone;
	}

	/**
	 * 返回图片的直方图
	 */
	public int[] getHistogramData() {
		return histogramData;
	}

	/**
	 * 设置新的底图，会分析直方图
	 */
	public void setHistogramData(Bitmap bitmap) {
		histogramData = getHistogram(bitmap);
		calculateParams();
	}

	/**
	 * 根据直方图计算参数
	 */
	private void calculateParams() {
		// 每次只统计当前底图
		total = 0;
		countShadow = 0;
		countHighlight = 0;
		countMidtone = 0;

		// Levels 0 to 31 count as shadow, 192 to 255 as highlight and 32 to 191 as midtone. An
		// all-zero histogram, as from a null bitmap, makes total 0 and each fraction NaN. NaN
		// fails every < test, so getShadowParam then returns the default plus the full parameter
		// and getMidtoneImg picks the 20 curve.
		for (int i = 0; i < 256; i++) {
			total += histogramData[i];
			if (i < 32)
				countShadow += histogramData[i];
			else if (i > 191)
				countHighlight += histogramData[i];
			else
				countMidtone += histogramData[i];
		}

		setShadowPercent((float) countShadow / (float) total);
		setHighlightPercent((float) countHighlight / (float) total);
		setMidtongPercent((float) countMidtone / (float) total);
	}

	// -------------------------------------------------------------------
	// /// 计算图片直方图
	// -------------------------------------------------------------------
	/**
	 * 计算图片直方图
	 */
	private int[] getHistogram(Bitmap bitmap) {
		int width, height;
		// 存储0-255个灰度级
		int[] histogram = new int[256];
		if (bitmap != null) {
			width = bitmap.getWidth();// 获取位图宽度
			height = bitmap.getHeight();// 获取位图高度
			// 像素数组
			int[] pix = new int[bitmap.getWidth() * bitmap.getHeight()];
			// 初始化存储0-255个灰度级
			for (int k = 0; k < histogram.length; k++) {
				histogram[k] = 0;
			}

			int alpha = 255;
			int red = 0;
			int green = 0;
			int blue = 0;
			int gray = 0;
			int oldPix = 0;
			// Pixels are read row by row with index i * width + j, so the array must hold width *
			// height values in row-major order.
			int[] mPixels = ImageUtil.Bitmap2Ints(bitmap);
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					oldPix = mPixels[i * width + j];
					alpha = (oldPix >> 24) & 0xFF;
					red = (oldPix >> 16) & 0xFF;
					green = (oldPix >> 8) & 0xFF;
					blue = (oldPix) & 0xFF;
					// 根据公式计算灰度级
					gray = (int) ((float) green * 0.587 + (float) red * 0.299 + (float) blue * 0.114);
					// 计算成功，将数组中索引对应的灰度级像素值+1
					histogram[gray]++;
				}
			}
		}
		return histogram;
	}

	public float getShadowPercent() {
		return shadowPercent;
	}

	public void setShadowPercent(float shadowPercent) {
		this.shadowPercent = shadowPercent;
	}

	public float getHighlightPercent() {
		return highlightPercent;
	}

	public void setHighlightPercent(float highlightPercent) {
		this.highlightPercent = highlightPercent;
	}

	public float getMidtongPercent() {
		return midtongPercent;
	}

	public void setMidtongPercent(float midtongPercent) {
		this.midtongPercent = midtongPercent;
	}

}
