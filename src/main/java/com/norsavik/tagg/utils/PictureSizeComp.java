package com.norsavik.tagg.utils;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera sizes by pixel count, smallest first, e.g. 640x480 (307200) before 1280x720
 * (921600).
 */
public class PictureSizeComp implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		int length1 = lhs.width * lhs.height;
		int length2 = rhs.width * rhs.height;
		if (length1 > length2) {
			return 1;
		} else if (length1 == length2) {
			return 0;
		} else {
			return -1;
		}
	}
}
