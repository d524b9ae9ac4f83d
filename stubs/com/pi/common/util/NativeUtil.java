// Stand-in for com.pi.common.util.NativeUtil (a native libjpeg writer, not served): only the call the app makes.
// Writes the bitmap as a JPEG file through Bitmap.compress.
package com.pi.common.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

	/**
	 * Writes bitmap to path as a JPEG of the given quality (0-100). optimize asked the native
	 * encoder for optimised Huffman tables; Bitmap.compress has no such switch.
	 */
	public static void compressBitmap(Bitmap bitmap, int quality, String path, boolean optimize) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e) {
			Log.e("NativeUtil", "compress bitmap to " + path + " failed", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
