package com.norsavik.tagg.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file from the app's assets into a folder on storage.
 */
public class AssetCopyer {

	private Context mContext;

	public AssetCopyer(Context context) {
		mContext = context;
	}

	/**
	 * Copies asset assetName to destDir/assetName, creating destDir, and returns the copy.
	 */
	public File copy(File destDir, String assetName) throws IOException {
		if (!destDir.isDirectory() && !destDir.mkdirs()) {
			throw new IOException("cannot create " + destDir);
		}
		File dest = new File(destDir, assetName);
		InputStream in = mContext.getAssets().open(assetName);
		OutputStream out;
		try {
			out = new FileOutputStream(dest);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
		return dest;
	}
}
