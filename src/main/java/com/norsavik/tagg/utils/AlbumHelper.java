/*
 * Builds the album list in two queries: first a map from image id to thumbnail path, then one pass
 * over all external images sorted by modification time, newest first, appending each picture to
 * its album's bucket. A LinkedHashMap keeps the buckets in the order their first, and so newest,
 * picture was met. The singleton holds no state of its own and reads the content resolver through
 * MyApplication.app, which must already be set.
 */
package com.norsavik.tagg.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.norsavik.tagg.model.ImageBucket;
import com.norsavik.tagg.model.ImageItem;
import com.norsavik.tagg.ui.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photo albums (MediaStore buckets) with their pictures, newest first.
 */
public class AlbumHelper {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AlbumHelper instance;

	private AlbumHelper() {
	}

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized AlbumHelper getInstance() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * One bucket per album, in the order of each album's newest picture. Runs queries, so call it
	 * off the main thread.
	 */
	public List<ImageBucket> getImagesBucketList() {
		ContentResolver cr = MyApplication.app.getContentResolver();
		// Loaded first so each image row below finds its thumbnail by id with a map lookup instead
		// of a query per image.
		Map<String, String> thumbnails = getThumbnails(cr);
		// Keyed by bucket id; insertion order is the order in which each album's newest picture
		// appears in the sorted rows.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor yields an empty list rather than an error.
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// Column indexes follow the order of the columns array: id, bucket id, bucket
					// name, data path.
					String id = cur.getString(0);
					String bucketId = cur.getString(1);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(2);
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = cur.getString(3);
					// Null when the image has no row in the thumbnails table.
					item.thumbnailPath = thumbnails.get(id);
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		// The map's values are copied into a new list, in bucket insertion order.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/**
	 * Thumbnail paths by image id.
	 */
	private Map<String, String> getThumbnails(ContentResolver cr) {
		Map<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
		// No selection or sort, so every thumbnail row is read.
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// Should two thumbnail rows share an image id, the later row's path replaces
					// the earlier one.
					thumbnails.put(cur.getString(0), cur.getString(1));
				}
			} finally {
				cur.close();
			}
		}
		return thumbnails;
	}
}
