/* Stand-in for the PlayAds ad SDK: the kind of an ad. */
package com.applift.playads.api;

public class PlayAdsType {
}
