/*
 * Maps the active connection to the strings that DataService compares when it splits usage between
 * Wi-Fi and mobile.
 */
package com.app.internetspeedmeter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active network: "wifi_enabled", "mobile_enabled", or "network_disabled" when neither
 * is connected.
 */
public class NetworkTypes {

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is present but not connected, or of a type other than Wi-Fi or mobile,
		// also ends as network_disabled.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi_enabled";
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "mobile_enabled";
			}
		}
		return "network_disabled";
	}
}
