/*
 * Static helpers for an Android app: status-bar tinting on older releases, a saved notification
 * flag, the app language, and small lookups for the app key, version name and a random request id.
 * The language path runs through the "saveLanguage" preference. showLanguageDialog picks a code,
 * changeLanguage stores it and restarts the app, and loadSavedLanguage applies the stored code to
 * the resources configuration. Between the dialog's item callback and its OK callback, the choice
 * is held in the static selectedLanguage.
 */
package com.app.internetspeedmeter.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.ui.activity.MainActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Locale;
import java.util.UUID;

public class AppUtils {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setTranslucentStatusBar(Activity act, int color) {
		if (act == null)
			return;
		// Only API 19 and 20 are tinted. Below 19, and from 21 on, the method does nothing.
		if (Build.VERSION.SDK_INT < 21) {
			if (Build.VERSION.SDK_INT >= 19) {
				Window win = act.getWindow();
				win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// SystemBarTintManager draws a colored view behind the translucent status bar, and
				// setFitsSystemWindows keeps the content from sliding under it.
				SystemBarTintManager tintManager = new SystemBarTintManager(act);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintColor(color);
				win.getDecorView().setFitsSystemWindows(true);
			}
		}
	}

	public static void saveNotificationState(Context context, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("notification_state", value);
		// apply writes to disk asynchronously, but the in-memory preferences see the new value at
		// once.
		editor.apply();
	}

	/**
	 * Shared by the dialog callbacks. It carries the latest choice until OK reads it, and each new
	 * dialog resets it.
	 */
	static String selectedLanguage;

	public static void changeLanguage(Context context, String locale) {
		Prefs.putString(context, "saveLanguage", locale);
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task with the old activities
		// removed. Killing the process afterwards keeps the restart from reusing in-memory
		// resources that still hold the old locale.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public static void loadSavedLanguage(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration conf = resources.getConfiguration();
		// The current country is kept and only the language changes. For example, a saved "in"
		// with country "ID" gives Locale("in", "ID").
		String country = conf.locale.getCountry();
		// Falls back to "en" when nothing is saved, so only a stored empty string reaches the
		// Locale.getDefault() branch.
		String saveLanguage = Prefs.getString(context, "saveLanguage", "en");
		if(TextUtils.isEmpty(saveLanguage)) {
			conf.locale = Locale.getDefault();
		} else {
			conf.locale = new Locale(saveLanguage, country);
		}
		Logger.debug("language load saveLanguage="+saveLanguage);
		resources.updateConfiguration(conf, dm);
	}

	public static void showLanguageDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.action_language));
		final String[] languages = new String[]{"English", "Indonesia"};
		final String[] values    = new String[]{"en", "in"};
		String saveLanguage = Prefs.getString(activity , "saveLanguage", "en");
		int selectedIndex = 0;
		// A saved code that is missing from values leaves index 0, so English is preselected.
		for(int i=0 ; i<values.length ; i++) {
			String value = values[i];
			if(value.equals(saveLanguage)) {
				selectedIndex = i;
			}
		}

		// Starts from the preselected saved language, so pressing OK without tapping an item keeps it.
		selectedLanguage = values[selectedIndex];
		builder.setSingleChoiceItems(languages, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0: // english
						selectedLanguage = "en";
						break;
					case 1: // indonesian
						selectedLanguage = "in";
						break;
					case 2: // portuguese
						selectedLanguage = "pt";
						break;
					default: // unknown
						Logger.debug("wrong language");
						break;
				}
			}
		});
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.debug("language change choiceLanguage="+selectedLanguage);
				// changeLanguage ends the process, so nothing after this call runs.
				changeLanguage(activity, selectedLanguage);
			}
		});
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	public static String getAppKey(Context context) {
		return context.getResources().getString(R.string.app_key);
	}

	public static String getBundleVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.getMessage(), e);
			// An empty string signals that the package info lookup failed.
			return "";
		}
	}

	public static String generateRequestId() {
		// Each call returns a new random version 4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}
}
