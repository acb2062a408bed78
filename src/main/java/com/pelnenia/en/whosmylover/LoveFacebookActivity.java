/*
 * Starts an ACTION_SEND for a JPEG at capture.jpeg in the external storage root, aimed at the
 * single package that getServicePackage returns. It then finishes at once, so this screen never
 * stays on the back stack and back returns to the result screen.
 */
package com.pelnenia.en.whosmylover;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Hands the result screen's capture.jpeg on to the Facebook app, which posts it.
 */
public class LoveFacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "capture.jpeg")));
		// With the package set, Android skips the chooser and the intent goes straight to that
		// app.
		intent.setPackage(getServicePackage());
		startActivity(intent);
		finish();
	}

	/**
	 * The only hook subclasses change; LoveTwitterActivity overrides it and reuses the rest.
	 */
	protected String getServicePackage() {
		return "com.facebook.katana";
	}
}
