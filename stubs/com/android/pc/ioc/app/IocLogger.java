// Stand-in for the com.android.pc IOC library's logger (not served): the d(...) call the app makes, to logcat.
package com.android.pc.ioc.app;

import android.util.Log;

public class IocLogger {
	private static final String TAG = "Ioc";

	public void d(String msg) {
		Log.d(TAG, msg);
	}
}
