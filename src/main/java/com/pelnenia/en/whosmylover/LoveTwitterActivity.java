/*
 * Reuses LoveFacebookActivity's send-and-finish flow and changes only the target package.
 */
package com.pelnenia.en.whosmylover;

/**
 * Hands the result screen's capture.jpeg on to the Twitter app, as LoveFacebookActivity does.
 */
public class LoveTwitterActivity extends LoveFacebookActivity {

	@Override
	protected String getServicePackage() {
		return "com.twitter.android";
	}
}
