/*
 * Orders camera sizes by pixel area, so sorting puts the smallest first; sizes with equal area
 * compare as equal.
 */
package com.norsavik.tagg.utils;

import android.hardware.Camera;

import java.util.Comparator;

public class PictureSizeComp implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		// Example: 640x480 (307200) against 1280x720 (921600) returns -1.
		int lhsArea = lhs.width * lhs.height;
		int rhsArea = rhs.width * rhs.height;
		if (lhsArea > rhsArea) {
			return 1;
		} else if (lhsArea == rhsArea) {
			return 0;
		} else {
			return -1;
		}
	}
}
