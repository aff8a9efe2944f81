/*
 * Reads and writes string values in the default shared preferences. DataService keeps its monthly
 * totals here as decimal strings.
 */
package com.app.internetspeedmeter.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings in the app's default preferences.
 */
public class Prefs {

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// apply writes to disk in the background, but getString sees the new value at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
