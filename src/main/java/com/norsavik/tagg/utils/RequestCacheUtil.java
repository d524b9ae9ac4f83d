/*
 * Stores the response text for each action in a file named after the action name plus .txt, inside
 * the app's external "request" cache directory. Reads run on the calling thread. Writes are
 * submitted as tasks to the application's service, so a read straight after a save can still see
 * the previous contents.
 */
package com.norsavik.tagg.utils;

import com.android.pc.util.Handler_File;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.ui.MyApplication;

import java.io.File;

public class RequestCacheUtil {

	public static Object getCachedData(int rspId) {
		RequestMapUtil.ActionMap params = RequestMapUtil.getRequestParamById(rspId);
		Object obj = null;
		if (params != null) {
			String actionName = params.getActionName();
			String rspJson = getCacheJson(actionName);
			// Returns null when the id matches no action; ResponseParser also gives null when the
			// cache text is missing or empty.
			obj = ResponseParser.getInstance().parseCachedData(params, rspJson);
		}
		return obj;
	}

	public static String getCacheJson(String actionName) {
		String fileName = actionName + ".txt";
		String path = Handler_File.getExternalCacheDir(MyApplication.app, "request").getPath()
				+ File.separator + fileName;
		File file = new File(path);
		return Handler_File.getAsString(file);
	}

	public static void saveRequestData2File(String actionName, final Response rsp) {
		String fileName = actionName + ".txt";
		final String filePath = Handler_File.getExternalCacheDir(MyApplication.app, "request")
				.getPath() + File.separator + fileName;
		MyApplication.app.getService().submit(new Runnable() {
			@Override
			public void run() {
				// rsp.b() is evaluated when the task runs, not when it is submitted.
				Handler_File.writeFile(filePath, rsp.b(), false);
			}
		});
	}

	public static void saveRspData2File(String actionName, final String rsp) {
		String fileName = actionName + ".txt";
		final String filePath = Handler_File.getExternalCacheDir(MyApplication.app, "request")
				.getPath() + File.separator + fileName;
		MyApplication.app.getService().submit(new Runnable() {
			@Override
			public void run() {
				Handler_File.writeFile(filePath, rsp, false);
			}
		});
	}
}
