/*
 * Wraps android.util.Log so that every message goes out under the tag SpeedMeter, which the tests
 * read back.
 */
package com.app.internetspeedmeter.util;

import android.util.Log;

/**
 * The app's log, all under one tag.
 */
public class Logger {
	private static final String TAG = "SpeedMeter";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}

	/**
	 * The first argument is a prefix, not a log tag. "SettingRequest" and "onError" log as
	 * "SettingRequest onError".
	 */
	public static void error(String tag, String msg) {
		Log.e(TAG, tag + " " + msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(TAG, tag + " " + msg, e);
	}
}
