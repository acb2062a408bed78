/*
 * This check fails only if something throws. It looks up the launcher activity through
 * PackageManager, builds it through create, start and resume, then walks the view tree depth-first
 * and prints each TextView. Buttons and EditTexts are TextViews, so their labels and hints are
 * printed too.
 */
package com.pelnenia.en.whosmylover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): with the app server stand-in up, it
 * launches the manifest's launcher activity as a phone would and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the launch and stopped in finally, so port 8080 is freed even when
		// launching fails.
		AppServer server = new AppServer("stubs/apps.json");
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text prints the hint instead, e.g. an empty name field shows its hint. A
			// view with neither prints [null].
			System.out.println(text.getText().length() > 0 ? "[" + text.getText() + "]" : "[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Recursing into each child visits views in layout order, top to bottom.
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
