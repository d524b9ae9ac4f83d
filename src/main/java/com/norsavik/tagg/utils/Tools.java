/*
 * Static helpers used across the app: pixel and dip conversion from the application's display
 * density, lookup of manifest meta-data, pass-throughs to SecurityUtil and to the image loader and
 * image helpers, and a recently used tag history. That history is stored as a JSON array string in
 * InitManager's string preferences under one key, newest entry first.
 */
package com.norsavik.tagg.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.core.utils.SecurityUtil;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.widget.StickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	/* 最近使用的标签, SearchTagActivity 读取前5个 */
	private static final String USED_TAGS_PREF = "user_used_tags";
	/**
	 * Cap on the stored history length, counting the tag being saved.
	 */
	private static final int USED_TAGS_MAX = 5;

	public static int dip2px(float dipValue) {
		// Uses the application context, so it can be called without a view or activity.
		return StickerView.dip2px(MyApplication.app, dipValue);
	}

	public static int px2dip(float pxValue) {
		float density = MyApplication.app.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole dip, e.g.
		// 45px at density 2.0 gives 22.5 + 0.5 = 23.
		return (int) (pxValue / density + 0.5f);
	}

	/**
	 * Value of a meta-data entry of the application in the manifest, or null.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			// Reads this app's own package info; GET_META_DATA is needed or metaData stays null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(name);
				// Non-string meta-data values come back as text, e.g. an integer 5 gives "5".
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encrypt(String key, String text) {
		return SecurityUtil.encrypt(key, text);
	}

	public static String EncodeValue(String value) {
		return SecurityUtil.encodeValue(value);
	}

	public static String getApiCheckKey(String key, String encryptedText) {
		return SecurityUtil.generateApiCheckKey(key, encryptedText);
	}

	public static String decrypt(String key, String text) {
		return SecurityUtil.decrypt(key, text);
	}

	/**
	 * Drops the image loaded from uri from the image loader's memory cache.
	 */
	public static void releaseImage(String uri) {
		// Removes the memory-cache entries for that uri from the shared ImageLoader instance.
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
	}

	public static void recycleBitmap(Bitmap bitmap) {
		ImageUtil.recycleIfNeeded(bitmap);
	}

	/**
	 * Puts the tag first in the used-tag history, dropping an older entry with the same text and
	 * type, and keeps the newest five.
	 */
	public static void saveUsedTag2History(Tag tag) {
		InitManager mg = InitManager.getInstance();
		JSONArray tags = new JSONArray();
		try {
			// The tag is serialized with Gson and parsed back into a JSONObject so it can sit in
			// the JSONArray next to the stored entries.
			tags.put(new JSONObject(new Gson().toJson(tag)));
			String history = mg.getStringPref(USED_TAGS_PREF);
			if (!StringUtils.isNullOrEmpty(history)) {
				JSONArray old = new JSONArray(history);
				// Stops once five entries are collected, so at most four older entries follow the
				// new one; e.g. history A,B,C,D,E with a new tag equal to C becomes new,A,B,D,E.
				for (int i = 0; i < old.length() && tags.length() < USED_TAGS_MAX; i++) {
					Tag t = new Tag(old.getJSONObject(i).toString());
					// String.valueOf turns a null tag text into "null", so null texts compare
					// without a NullPointerException and match each other.
					if (!(String.valueOf(t.getTag()).equals(String.valueOf(tag.getTag())) && t.getType() == tag.getType())) {
						tags.put(old.getJSONObject(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Written even after a JSON failure, in which case only the entries collected before it
		// are saved.
		mg.putStringPref(USED_TAGS_PREF, tags.toString());
	}
}
