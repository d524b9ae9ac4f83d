/*
 * Builds the app's storage paths under a tagger folder on external storage, each cache path nested
 * by string concatenation when the class loads.
 */
package com.norsavik.tagg.commondef;

import android.os.Environment;

import java.io.File;

public class Constants {
	/* 存储的路径 */
	public static String storageBasePath = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "tagger/";
	public static String cachePath = storageBasePath + "cache/";
	public static String imageCachePath = cachePath + "image/";
	public static String videoCachePath = cachePath + "video/";

	public static String appRootPath;
}
