package com.norsavik.tagg.model;

/**
 * One picture of an album. thumbnailPath may be null when the system holds no thumbnail.
 */
public class ImageItem {
	public String thumbnailPath;
	public String imagePath;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}
}
