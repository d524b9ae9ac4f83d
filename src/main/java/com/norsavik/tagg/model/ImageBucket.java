package com.norsavik.tagg.model;

import java.util.List;

/**
 * One album of the device's pictures, filled by AlbumHelper.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

	public int getCount() {
		return count;
	}

	public String getBucketName() {
		return bucketName;
	}

	public List<ImageItem> getImageList() {
		return imageList;
	}
}
