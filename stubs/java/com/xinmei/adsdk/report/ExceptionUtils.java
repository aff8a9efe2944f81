package com.xinmei.adsdk.report;

import android.util.Log;

/**
 * Stand-in for the xinmei ad SDK's exception helper: an exception's stack trace as text.
 */
public class ExceptionUtils {
    public static String toLogString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
