/*
 * Delegates the network availability check to the core utils class of the same name.
 */
package com.norsavik.tagg.utils;

import android.content.Context;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return com.norsavik.tagg.core.utils.NetworkUtil.isNetworkAvailable(context);
	}
}
