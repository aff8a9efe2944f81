package com.app.internetspeedmeter;

import org.robolectric.shadows.ShadowLog;

import java.util.Date;

/**
 * Helpers shared by the tests.
 */
public class TestSupport {
    /**
     * This is 1024 * 1024 bytes, the same MB that DataService divides by.
     */
    public static final long MB = 1024 * 1024;

    /**
     * Everything logged under the tag, a line each.
     */
    public static String logs(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message ends in "\n", so a test can match a whole line by its end.
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    public static Date daysAgo(int days) {
        // The L makes the product a long. In int, 25 days is 2160000000, which is past 2147483647
        // and overflows. A day is taken as 86400000 ms, with no daylight-saving change.
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }
}
