/* Stand-in for the PlayAds ad SDK: no ad network is reached; each call is logged. */
package com.applift.playads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applift.playads.api.PlayAdsListener;

public class PlayAds {

	public static void init(Context context, int appId, String appToken) {
		Log.i("PlayAds", "init");
	}

	/**
	 * The listener is dropped here, so its callbacks never run.
	 */
	public static void addListener(PlayAdsListener listener) {
	}

	public static void cache() {
		Log.i("PlayAds", "cache");
	}

	public static void show(Activity activity) {
		Log.i("PlayAds", "show");
	}
}
