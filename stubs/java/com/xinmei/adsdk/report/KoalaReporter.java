package com.xinmei.adsdk.report;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the xinmei ad SDK's Koala reporter: the report server is not rebuilt, so each
 * report is logged under "KoalaReporter".
 */
public class KoalaReporter {
    public static void reportKoalaData(Context context, String eventName, String oid, String adId,
                                       String triggerType, Map<String, String> custom) {
        Log.i("KoalaReporter", eventName + " oid=" + oid + " adId=" + adId + " trigger=" + triggerType + " " + custom);
    }

    public static void reportException(Context context, Exception e) {
        Log.i("KoalaReporter", "exception " + ExceptionUtils.toLogString(e));
    }
}
