/*
 * Robolectric tests of the result screen, always reached with both names empty, which gives a math
 * of 0. They check the score text and the Featured Game size on three screen sizes. They also
 * check that sharing writes capture.jpeg and forwards it through the Facebook or Twitter screen.
 * Ad calls are counted from log lines tagged AdMixer and PlayAds.
 */
package com.pelnenia.en.whosmylover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admixer.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoveResultActivityTest {

	/**
	 * Clicks calculate with empty fields, so the result always receives math 0.
	 */
	private ActivityController<LoveResultActivity> open() {
		LoveMainActivity main = Robolectric.setupActivity(LoveMainActivity.class);
		main.findViewById(R.id.calculate).performClick();
		return Robolectric.buildActivity(LoveResultActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/**
	 * Matches by prefix, so "interstitial started" counts whatever media key follows it.
	 */
	private static int count(String tag, String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(message)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void eachScreenSizeShowsTheResultWithItsFeaturedGameSize() {
		// Width and height at mdpi, where 1 dp is 1 px. That makes the expected getTextSize values
		// plain pixel sizes.
		String[] sizes = { "w480dp-h800dp-mdpi", "w720dp-h1280dp-mdpi", "w1200dp-h1920dp-mdpi" };
		float[] textSizes = { 15, 15, 20 };
		for (int i = 0; i < sizes.length; i++) {
			// The qualifiers apply to screens built after this call, so each pass opens a new
			// result screen.
			RuntimeEnvironment.setQualifiers(sizes[i]);
			LoveResultActivity result = open().get();
			// A math of 0 shows as " 88%" at every size.
			assertEquals(sizes[i], " 88%", ((TextView) result.findViewById(R.id.matching)).getText().toString());
			assertEquals(sizes[i], textSizes[i], ((TextView) result.findViewById(R.id.applift)).getTextSize(), 0.01);
		}
	}

	@Test
	public void shareHandsTheCaptureToFacebookAndTwitter() {
		int[] buttons = { R.id.facebook, R.id.twitter };
		Class<?>[] screens = { LoveFacebookActivity.class, LoveTwitterActivity.class };
		String[] apps = { "com.facebook.katana", "com.twitter.android" };
		File capture = new File(Environment.getExternalStorageDirectory(), "capture.jpeg");
		for (int i = 0; i < buttons.length; i++) {
			// Deleting first makes the length check prove that this click wrote the capture.
			capture.delete();
			LoveResultActivity result = open().get();
			result.findViewById(buttons[i]).performClick();
			// The capture must already exist when the click returns, before the share screen
			// starts.
			assertTrue(capture.length() > 0);

			Intent intent = shadowOf(result).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			android.app.Activity share = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup().get();
			Intent send = shadowOf(share).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			assertEquals(apps[i], send.getPackage());
			assertEquals(Uri.fromFile(capture), send.getParcelableExtra(Intent.EXTRA_STREAM));
			// The share screen finishes in the same onCreate that starts the send.
			assertTrue(share.isFinishing());
		}
	}

	@Test
	public void adsShowBannerAndInterstitialOnFirstResumeAndAfterShare() {
		ActivityController<LoveResultActivity> controller = open();
		LinearLayout ad = (LinearLayout) controller.get().findViewById(R.id.layout_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// The first resume shows one interstitial.
		assertEquals(1, count("AdMixer", "interstitial started"));

		// Pausing and resuming stops the interstitial and does not start another one.
		controller.pause().resume();
		assertEquals(1, count("AdMixer", "interstitial started"));
		assertEquals(1, count("AdMixer", "interstitial stopped"));

		controller.get().findViewById(R.id.twitter).performClick();
		// After a share, coming back through stop and restart starts a second interstitial.
		controller.pause().stop().restart().resume();
		assertEquals(2, count("AdMixer", "interstitial started"));
	}

	@Test
	public void featuredGameShowsPlayAds() {
		open().get().findViewById(R.id.applift).performClick();
		// A click on Featured Game calls PlayAds.show exactly once.
		assertEquals(1, count("PlayAds", "show"));
	}
}
