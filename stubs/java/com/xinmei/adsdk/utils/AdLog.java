package com.xinmei.adsdk.utils;

import android.util.Log;

/**
 * Stand-in for the xinmei ad SDK's log: debug logging is on, to android's log under "AdLog".
 */
public class AdLog {
    public static boolean isDebug() {
        return true;
    }

    public static void debug(String msg) {
        Log.d("AdLog", msg);
    }

    public static void error(String msg) {
        Log.e("AdLog", msg);
    }
}
