/* Stand-in for the PlayAds ad SDK: the ad callbacks. */
package com.applift.playads.api;

public interface PlayAdsListener {

	void onError(Exception e);

	void onCached(PlayAdsType type);

	void onTapped(PlayAdsPromo promo);

	void onShown(PlayAdsType type);

	void onClosed(PlayAdsType type);
}
