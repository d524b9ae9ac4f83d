package com.norsavik.tagg.utils;

import com.norsavik.tagg.commondef.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtils {

	private static long lastImageStamp;

	public static boolean isNullOrEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Age of a message as one short unit: "45s", "12m", "3h", "5d", "2w". atime is in
	 * milliseconds, like the times the app itself sets.
	 */
	public static String getMomentDisplayDate(long atime) {
		long seconds = Math.max(0, (System.currentTimeMillis() - atime) / 1000);
		if (seconds < 60) {
			return seconds + "s";
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return minutes + "m";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "h";
		}
		long days = hours / 24;
		if (days < 7) {
			return days + "d";
		}
		return (days / 7) + "w";
	}

	/**
	 * Index letter of a name: its first character upper-cased when it is a letter A-Z, else "#".
	 */
	public static String getAlpha(String name) {
		if (isNullOrEmpty(name)) {
			return "#";
		}
		char c = Character.toUpperCase(name.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	/**
	 * The request parameters as one JSON object, URL-encoded when encode is set.
	 */
	public static String switch2Jsondata(Map<String, ?> param, boolean encode) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, ?> entry : param.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encode ? urlencodeString(json.toString()) : json.toString();
	}

	public static String urlencodeString(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new jpg path in the image cache folder; each call gives a different name.
	 */
	public static synchronized String getImageCacheFileName() {
		lastImageStamp = Math.max(lastImageStamp + 1, System.currentTimeMillis());
		return Constants.imageCachePath + lastImageStamp + ".jpg";
	}

	/**
	 * Trims the url and escapes the spaces in it.
	 */
	public static String fixUrl(String url) {
		if (url == null) {
			return null;
		}
		return url.trim().replace(" ", "%20");
	}

	public static double div(double v1, double v2) {
		return v1 / v2;
	}
}
