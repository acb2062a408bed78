/* Stand-in for Google Analytics v3: keeps each event it is sent as a log line; no server is called. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		// The context is ignored; the library's EasyTracker reads its settings through it.
		return instance;
	}

	public void send(Map<String, String> event) {
		Log.i("EasyTracker", "event " + event);
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "stop " + activity.getClass().getSimpleName());
	}
}
