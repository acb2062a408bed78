/*
 * Each builder pastes the package id and locale into the query string exactly as they are passed
 * in.
 */
package com.pelnenia.en.whosmylover;

/**
 * Addresses of the app server's lists, on the hosts that the activities' click reports use.
 */
public class LoveConstant {

	public static String getRecommendListUrl(String pkgId, String loc) {
		return "https://recommend.example:8080/api/getRecommendList?pkgId=" + pkgId + "&loc=" + loc;
	}

	/**
	 * The popup app is served by a different host from the recommend list, though both use port
	 * 8080.
	 */
	public static String getpopupAppUrl(String pkgId, String location) {
		return "https://api-host.example:8080/api/getPopupApp?pkgId=" + pkgId + "&loc=" + location;
	}
}
