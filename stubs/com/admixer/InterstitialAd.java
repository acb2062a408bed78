/* Stand-in for the AdMixer ad SDK: an interstitial that only logs its start and stop. */
package com.admixer;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {

	private AdInfo adInfo;

	public InterstitialAd(Activity activity) {
	}

	public void setAdInfo(AdInfo adInfo, Activity activity) {
		this.adInfo = adInfo;
	}

	/**
	 * The listener is dropped, so none of its callbacks ever runs, unlike in the SDK.
	 */
	public void setInterstitialAdListener(InterstitialAdListener listener) {
	}

	public void startInterstitial() {
		Log.i("AdMixer", "interstitial started " + adInfo.mediaKey);
	}

	public void stopInterstitial() {
		Log.i("AdMixer", "interstitial stopped");
	}
}
