/*
 * Wraps one private SharedPreferences file named whosmylover. setString writes with commit, which
 * is synchronous, so the value is stored by the time the method returns.
 */
package com.pelnenia.en.whosmylover;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: pkgId and deviceId, which the recommend and close lists send with
 * their requests. A key never set reads as "".
 */
public class Preference {

	private SharedPreferences pref;

	public Preference(Context context) {
		pref = context.getSharedPreferences("whosmylover", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return pref.getString(key, "");
	}

	public void setString(String key, String value) {
		pref.edit().putString(key, value).commit();
	}
}
