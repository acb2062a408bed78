/* Stand-in for the AdMixer ad SDK: the interstitial's callbacks. */
package com.admixer;

public interface InterstitialAdListener {

	void onInterstitialAdReceived(String adapterName, InterstitialAd interstitialAd);

	void onInterstitialAdFailedToReceive(int errorCode, String errorMsg, InterstitialAd interstitialAd);

	void onInterstitialAdClosed(InterstitialAd interstitialAd);
}
