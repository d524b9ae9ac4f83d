package com.norsavik.tagg.utils;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {

	/**
	 * The share panel's items: "image" is the icon id, "name" the platform name that ShareDialog
	 * compares with the same string resources.
	 */
	public static List<Map<String, Object>> getShareData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		data.add(item(R.drawable.share_sticker_ins_icon, R.string.instagram));
		data.add(item(R.drawable.share_sticker_fb_icon, R.string.facebook));
		data.add(item(R.drawable.share_sticker_tw_icon, R.string.twitter));
		data.add(item(R.drawable.share_copy_url_icon, R.string.copy_url));
		data.add(item(R.drawable.share_email_icon, R.string.share_email));
		return data;
	}

	private static Map<String, Object> item(int imageId, int nameId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("image", imageId);
		map.put("name", MyApplication.app.getString(nameId));
		return map;
	}
}
