/*
 * Rewrites an image file in place. It decodes the file downsampled toward the requested width and
 * applies the rotation from ImageUtil.readPictureDegree unless that returns -1. It then mirrors if
 * asked, crops by cutMode and writes the result back to the same path at quality 80 through
 * NativeUtil. It returns true only after the write call is reached; an empty path or a null bitmap
 * or crop gives false, and so does an exception or out-of-memory error during cropping.
 */
package com.norsavik.tagg.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pi.common.util.NativeUtil;

/** 相机/相册获取图片后 进行图片旋转/镜像/裁剪等处理 */
public class CameraResultImageHandler {

	/**
	 * 图片旋转/镜像/裁剪等处理
	 * 
	 * @param path
	 *            图片路径
	 * @param isMirror
	 *            是否镜像
	 * @param cutMode
	 *            裁剪模式
	 * @param reqWidth
	 *            目标图片宽度
	 * @param reqHeight
	 *            目标图片高度
	 */
	public static boolean handleImages(String path, boolean isMirror,
			int cutMode, int reqWidth, int reqHeight) {
		boolean isSucceed = false;
		if (StringUtils.isNullOrEmpty(path))
			return isSucceed;

		long start = System.currentTimeMillis();

		int degree = ImageUtil.readPictureDegree(path);
		// If the downsampled decode yields null, ImageUtil.getimage is tried as a second way to
		// load the file.
		Bitmap bitmap = getFitBitmap(path, reqWidth);
		if (bitmap == null)
			bitmap = ImageUtil.getimage(path);
		if (bitmap == null)
			return isSucceed;

		if (degree != -1) {
			bitmap = ImageUtil.rotateBitmap(bitmap, degree);
			if (bitmap == null)
				return isSucceed;
		}
		if (isMirror) {
			bitmap = ImageUtil.convertMirrorAndRecycle(bitmap);
			if (bitmap == null)
				return isSucceed;
		}

		Bitmap nbm = null;
		try {
			// Mode 0 takes a top-left square of the shorter side, 90 a right-aligned square of the
			// height, 180 a bottom square of the width, 270 a left square of the height, and 360 a
			// top square of the width; any other value copies the whole bitmap. For example, a
			// 4000x3000 image with mode 90 starts at x = 1000 and gives 3000x3000.
			switch (cutMode) {
			case 0:
				if (bitmap.getWidth() > bitmap.getHeight())
					nbm = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getHeight(), bitmap.getHeight());
				else
					nbm = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getWidth());
				break;

			case 90:
				nbm = Bitmap.createBitmap(bitmap, bitmap.getWidth()
						- bitmap.getHeight(), 0, bitmap.getHeight(),
						bitmap.getHeight());
				break;

			case 180:
				nbm = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()
						- bitmap.getWidth(), bitmap.getWidth(),
						bitmap.getWidth());
				break;

			case 270:
				nbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(),
						bitmap.getHeight());
				break;

			case 360:
				nbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getWidth());
				break;

			default:
				nbm = Bitmap.createBitmap(bitmap);
				break;
			}
			if (nbm == null)
				return isSucceed;
		} catch (Exception e) {
			return isSucceed;
		} catch (OutOfMemoryError err) {
			System.gc();
			return isSucceed;
		}

		NativeUtil.compressBitmap(nbm, 80, path, true);

		if (nbm != null && !nbm.isRecycled()) {
			nbm.recycle();
			nbm = null;
			System.gc();
		}

		long end = System.currentTimeMillis();

		isSucceed = true;

		return isSucceed;
	}

	/** 防止图片过大导致内存溢出 */
		public static Bitmap getFitBitmap(String path, int reqWidth) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass returns null but fills outWidth, which sizes the second, real
		// decode.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// For example, outWidth 4000 and reqWidth 1000 give ceil(4.0) = 4, so the decode is about
		// 1000 wide. A ratio of 1 or less leaves the default sampling.
		int sampleSize = (int) Math.ceil((float)options.outWidth / (float)reqWidth);
		if (sampleSize > 1)
			options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			System.gc();
		} catch (OutOfMemoryError err) {
			System.gc();
		}
		return bitmap;
	}
	
	/**
	 * Decodes with a sample size the caller chooses and returns null when decoding fails or runs
	 * out of memory.
	 */
	public static Bitmap getBitmap(String path, int inSampleSize) {
		Bitmap bitmap = null;
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			System.gc();
		} catch (OutOfMemoryError err) {
			System.gc();
		}
		
		return bitmap;
	}
}
