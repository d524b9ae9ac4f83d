/*
 * Static helpers for files on external storage: checks for a mounted card and for existing paths,
 * folder creation, deletion, writing a whole byte array, stream copying and quiet closing. The
 * filter folder constants and the video cache path are built from paths in Constants. The write
 * and copy helpers create the target's parent folder first and report failure through a printed
 * stack trace rather than an exception.
 */
package com.norsavik.tagg.utils;

import android.os.Environment;

import com.norsavik.tagg.commondef.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/* 滤镜数据库(从assets复制)与滤镜图片的存放目录 */
	public static final String rootOfFilterDbFolder = Constants.storageBasePath + "filter";
	public static final String rootOfFilterImgFolder = Constants.storageBasePath + "filter" + File.separator + "images";
	public static final String plistDbName = "plist.db";

	/**
	 * A card mounted read-only reports a different state string, so this returns false for it.
	 */
	public static boolean isExistSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * True when the folder exists afterwards, whether it was made now or before.
	 */
	public static boolean createFileDir(String path) {
		File dir = new File(path);
		// The isDirectory check comes first because mkdirs returns false for a folder that already
		// exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isFileExists(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).exists();
	}

	/**
	 * A null path deletes nothing.
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// A missing file returns false without attempting the delete.
		return file.exists() && file.delete();
	}

	/**
	 * 下载的视频缓存为 videoCachePath/<mid>.mp4
	 */
	public static String getVideoCachePath(String mid) {
		// The id is appended as is, with no separator inserted, e.g. mid "abc" gives
		// videoCachePath followed by "abc.mp4".
		return Constants.videoCachePath + mid + ".mp4";
	}

	/**
	 * Writes the bytes to path, replacing any file there and creating its folder. A failed write
	 * leaves no file behind.
	 */
	public static void byteToFile(byte[] data, String path) {
		File file = new File(path);
		// getParentFile is null for a bare file name; the mkdirs result is not checked, so a
		// folder that cannot be made shows up as a failure when the file is opened.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
			close(out);
			// The stream is closed before the delete so the partly written file can be removed.
			file.delete();
		} finally {
			close(out);
		}
	}

	/**
	 * True only when every byte was copied; any IOException, including a missing source, gives
	 * false.
	 */
	public static boolean copyFile(File from, File to) {
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * A null argument is ignored and an IOException from close is swallowed.
	 */
	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
