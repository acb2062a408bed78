/*
 * Robolectric tests of the start screen. Calculate must open the result screen with the names and
 * a repeatable score, and the second button must open the recommend list. The back key's popup
 * either ends the app through the static flag_finish or leaves the start screen open. Each test
 * gets a fresh start screen from the field initialisers, because JUnit creates a new instance per
 * test.
 */
package com.pelnenia.en.whosmylover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenia.en.whosmylover.closeapp.CloseActivity;
import com.pelnenia.en.whosmylover.recommend.RecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoveMainActivityTest {

	/**
	 * setup runs create, start and resume, so the screen is live before any test body runs.
	 */
	private final ActivityController<LoveMainActivity> controller = Robolectric.buildActivity(LoveMainActivity.class).setup();
	private final LoveMainActivity main = controller.get();

	/**
	 * Fills both fields, clicks calculate and returns the intent the click started.
	 */
	private Intent calculate(String mName, String oName) {
		((EditText) main.findViewById(R.id.myname)).setText(mName);
		((EditText) main.findViewById(R.id.othername)).setText(oName);
		main.findViewById(R.id.calculate).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void twoNamesOpenTheirResultAndRetryComesBack() {
		Intent intent = calculate("Romeo", "Juliet");
		assertEquals(LoveResultActivity.class.getName(), intent.getComponent().getClassName());
		// Two runs on the same names must give the same math extra. The defaults -1 and -2 differ,
		// so a missing extra fails the check.
		assertEquals(intent.getIntExtra("math", -1), calculate("Romeo", "Juliet").getIntExtra("math", -2));

		LoveResultActivity result = Robolectric.buildActivity(LoveResultActivity.class, intent).setup().get();
		assertEquals("Romeo", text(result, R.id.myname));
		assertEquals("Juliet", text(result, R.id.othername));
		assertEquals("'Meant for each other'", text(result, R.id.result));
		assertEquals(" 100%", text(result, R.id.matching));
		assertEquals("Featured Game", text(result, R.id.applift));
		// The Featured Game button's animated background is already running once setup ends.
		assertTrue(((AnimationDrawable) result.findViewById(R.id.applift).getBackground()).isRunning());

		// Retry closes only the result screen, and the start screen stays open.
		result.findViewById(R.id.retry).performClick();
		assertTrue(result.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void secondButtonOpensRecommendedApps() {
		main.findViewById(R.id.recommend).performClick();
		assertEquals(RecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private CloseActivity pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CloseActivity.class.getName(), intent.getComponent().getClassName());
		// Pauses and stops the start screen as the popup would, so restart().resume() later runs
		// onResume again.
		controller.pause().stop();
		return Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
	}

	@Test
	public void backKeyOpensClosePopupWhoseCloseEndsTheApp() {
		CloseActivity close = pressBack();
		assertFalse(main.isFinishing());
		// The popup's close button sets flag_finish before finishing.
		close.findViewById(R.id.close_list_top).performClick();
		assertTrue(close.isFinishing());
		// Coming back runs onResume, which sees the flag, resets it to 0 and finishes.
		controller.restart().resume();
		assertTrue(main.isFinishing());
		// The reset matters because the flag is static and would otherwise finish the next start
		// screen in the same JVM.
		assertEquals(0, LoveMainActivity.flag_finish);
	}

	@Test
	public void closePopupBackKeepsTheStartScreen() {
		CloseActivity close = pressBack();
		// This button finishes only the popup and leaves the flag alone, so resuming keeps the
		// screen.
		close.findViewById(R.id.close_list_top2).performClick();
		assertTrue(close.isFinishing());
		controller.restart().resume();
		assertFalse(main.isFinishing());
	}

	@Test
	public void analyticsRecordsScreensAndClicks() {
		LoveResultActivity result = Robolectric.buildActivity(LoveResultActivity.class, calculate("Tom", "Ann")).setup().get();
		result.findViewById(R.id.applift).performClick();
		// Lines tagged EasyTracker are joined by the list's toString and searched for substrings.
		// Events appear as the map MapBuilder builds, e.g. label=AppLift among category, action
		// and value.
		String log = ShadowLog.getLogsForTag("EasyTracker").toString();
		assertTrue(log, log.contains("start LoveMainActivity"));
		assertTrue(log, log.contains("start LoveResultActivity"));
		assertTrue(log, log.contains("label=read result"));
		assertTrue(log, log.contains("label=AppLift"));
	}
}
