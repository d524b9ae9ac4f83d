// Stand-in for the Flurry analytics SDK (not served): the calls the app makes; nothing is recorded.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	public static void logEvent(String eventId, boolean timed) {
	}

	public static void endTimedEvent(String eventId) {
	}
}
