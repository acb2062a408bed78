/*
 * On every create it stores the package id, and it stores a random device id only once per
 * install. It sums the characters of both names into a score and passes the names and the score to
 * LoveResultActivity. The second button opens RecommendActivity. Analytics is told of each start
 * and stop.
 */
package com.pelnenia.en.whosmylover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.pelnenia.en.whosmylover.closeapp.CloseActivity;
import com.pelnenia.en.whosmylover.recommend.RecommendActivity;

import java.util.UUID;

/**
 * The start screen: two names and a button that opens their result. The back key opens the close
 * popup, whose close button sets flag_finish so that this screen finishes on its next resume.
 */
public class LoveMainActivity extends Activity {

	/**
	 * Static, so it is shared across the process and outlives this instance while the popup is on
	 * top. onResume acts on the value 1 and resets it to 0.
	 */
	public static int flag_finish = 0;

	private EditText myname;
	private EditText othername;
	private Button calculate;
	private Button recommend;
	private Preference mPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._lovecalculator_main);

		// the recommend and close lists send these with their requests
		mPreference = new Preference(getApplicationContext());
		// Written again on every create, so it always matches the running package.
		mPreference.setString("pkgId", getPackageName());
		// getString gives "" for a key that was never set, so a new UUID is made only on the first
		// launch. Later launches keep the same id.
		if (mPreference.getString("deviceId").length() == 0) {
			mPreference.setString("deviceId", UUID.randomUUID().toString());
		}

		myname = (EditText) findViewById(R.id.myname);
		othername = (EditText) findViewById(R.id.othername);
		calculate = (Button) findViewById(R.id.calculate);
		recommend = (Button) findViewById(R.id.recommend);
		calculate.setOnClickListener(mClick);
		recommend.setOnClickListener(mClick);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, because closing the popup returns here rather than ending the
		// app by itself.
		if (flag_finish == 1) {
			// Reset before finishing, so a later launch in the same process does not finish at
			// once.
			flag_finish = 0;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes this screen directly. Only the popup's flag
		// does.
		startActivity(new Intent(this, CloseActivity.class));
	}

	/**
	 * One listener serves both buttons and picks the action by view id.
	 */
	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.calculate:
				String mName = myname.getText().toString();
				String oName = othername.getText().toString();
				// the same pair of names always gives the same score
				int math = 0;
				// Adds the UTF-16 char codes of the joined names, e.g. "Ab" + "c" gives 65 + 98 +
				// 99 = 262. Swapping the two names gives the same sum, and two empty names give 0.
				for (char c : (mName + oName).toCharArray()) {
					math += c;
				}
				Intent intent = new Intent(LoveMainActivity.this, LoveResultActivity.class);
				intent.putExtra("mName", mName);
				intent.putExtra("oName", oName);
				intent.putExtra("math", math);
				startActivity(intent);
				break;
			case R.id.recommend:
				startActivity(new Intent(LoveMainActivity.this, RecommendActivity.class));
				break;
			}
		}
	};
}
