// Stand-in for the Facebook SDK's install analytics (not served): the calls the app makes; nothing is recorded.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
