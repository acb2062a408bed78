/* Stand-in for the PlayAds ad SDK: a tapped promotion. */
package com.applift.playads.api;

public class PlayAdsPromo {
}
