package com.pelnenia.en.whosmylover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

	/**
	 * Set by open and stopped after each test. A test that opens twice must stop the first server
	 * itself.
	 */
	private AppServer server;

	@After
	public void stopServer() {
		// Runs even when a test fails, so the port is freed for the next test.
		server.stop();
	}

	/** Volley and AsyncTask deliver on the paused main looper: pump it until done, 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each pass runs the main looper's pending tasks, then sleeps 20 ms so background threads
		// can post their results. The final assert fails the test after 10 s instead of hanging.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Starts the server on the given data file and opens a screen through the start screen. */
	private Activity open(String dataFile, boolean recommend) throws Exception {
		// The server is up before any screen is built.
		server = new AppServer(dataFile);
		LoveMainActivity main = Robolectric.setupActivity(LoveMainActivity.class);
		if (recommend) {
			main.findViewById(R.id.recommend).performClick();
		} else {
			// A full back press needs both key down and key up before onBackPressed runs and
			// starts CloseActivity.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		// Robolectric only records the started intent, so the screen is then built from that
		// intent here and run through create, start and resume.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static ListView list(Activity activity, int id, int rows) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(id);
		// An exact row count means the server's answer has arrived and has been applied to the
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Map<String, String> tap(Activity activity, ListView list, int position, String pkgId) throws InterruptedException {
		// Clicks the row as a user would; the position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// A tap must open the app's market page and must also post a report naming the tapped app,
		// this app as fromPkgId, and a non-empty uid.
		assertEquals("market://details?id=" + pkgId, shadowOf(activity).getNextStartedActivity().getDataString());
		waitFor(() -> !server.reports.isEmpty());
		// Only the first report is read, because each test taps once per server.
		Map<String, String> report = server.reports.get(0);
		assertEquals(pkgId, report.get("pkgId"));
		assertEquals("com.pelnenia.en.whosmylover", report.get("fromPkgId"));
		assertFalse(report.get("uid").isEmpty());
		return report;
	}

	@Test
	public void recommendedAppsListsTheOtherAppsAndReportsATap() throws Exception {
		// The relative data path is resolved against the working directory. The server also serves
		// thumbnails from the thumb folder next to that file.
		Activity activity = open("stubs/apps.json", true);
		ListView list = list(activity, R.id.recommend_list, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Love Test", text(row, R.id.title_txt));
		assertEquals("Put your love to the test", text(row, R.id.description_txt));
		assertEquals("FunTube", text(list.getAdapter().getView(1, null, list), R.id.title_txt));
		ImageView thumb = (ImageView) row.findViewById(R.id.thumb_nail);
		// The thumbnail gets its own wait, because it is set after the row's text.
		waitFor(() -> thumb.getDrawable() != null);

		Map<String, String> report = tap(activity, list, 1, "com.pelnenia.funtube");
		// A tap in the recommend list under the default locale sends en_US and dcd 1001. The popup
		// sends dcd 2001 instead, as checked below.
		assertEquals("en_US", report.get("loc"));
		assertEquals("1001", report.get("dcd"));
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void recommendedAppsUnderKoreanReadTheKoreanFields() throws Exception {
		// The ko-rKR qualifier switches the locale, so the same data must yield the Korean title
		// and description.
		ListView list = list(open("stubs/apps.json", true), R.id.recommend_list, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("사랑 테스트", text(row, R.id.title_txt));
		assertEquals("둘의 사랑을 시험해 보세요", text(row, R.id.description_txt));
	}

	@Test
	public void closePopupShowsTheServersAppAndReportsATap() throws Exception {
		Activity activity = open("stubs/apps.json", false);
		ListView list = list(activity, R.id.close_list, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Love Test", text(row, R.id.close_title_txt));
		assertEquals("Put your love to the test", text(row, R.id.close_description_txt));

		assertEquals("2001", tap(activity, list, 0, "com.pelnenia.lovetest").get("dcd"));
	}

	@Test
	public void emptyValuesAreLeftOutOrFallBackToFunTube() throws Exception {
		File data = File.createTempFile("apps", ".json");
		// Writes a first app whose names, descriptions and thumbnails are all empty, followed by
		// the apps of stubs/apps.json. substring(1) drops that file's opening "[" so both parts
		// form one JSON array.
		Files.write(data.toPath(), ("[{\"aSeq\":\"1\",\"pkgId\":\"com.example.quiz\",\"appName\":\"\",\"appNameEn\":\"\","
				+ "\"appDescription\":\"\",\"appDescriptionEn\":\"\",\"thumbnail\":\"\",\"thumbnailEn\":\"\"},"
				+ new String(Files.readAllBytes(new File("stubs/apps.json").toPath()), StandardCharsets.UTF_8).substring(1)).getBytes(StandardCharsets.UTF_8));
		// The server's popup answer is the first app that is not the asking one, which here is the
		// empty app. So the FunTube text and image checked below are the popup's fallback.
		Activity close = open(data.getPath(), false);
		ListView list = list(close, R.id.close_list, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("FunTube", text(row, R.id.close_title_txt));
		assertEquals("Laughter is happy. With FunTube !", text(row, R.id.close_description_txt));
		assertNotNull(((ImageView) row.findViewById(R.id.close_thumb_nail)).getDrawable());
		// Stopped here because the next open binds the same port. @After then stops the second
		// server.
		server.stop();

		// the empty app's row, also when it reuses the row of an app that showed its thumbnail
		list = list(open(data.getPath(), true), R.id.recommend_list, 3);
		// Row 1's view, with a drawable set by hand, is passed back as convertView for row 0. The
		// adapter must clear the old thumbnail instead of leaving it in place.
		row = list.getAdapter().getView(1, null, list);
		ImageView thumb = (ImageView) row.findViewById(R.id.thumb_nail);
		thumb.setImageResource(R.drawable.funtube);
		row = list.getAdapter().getView(0, row, list);
		// Empty fields show as empty text rather than falling back, unlike the popup.
		assertEquals("", text(row, R.id.title_txt));
		assertEquals("", text(row, R.id.description_txt));
		assertNull(thumb.getDrawable());
	}
}
