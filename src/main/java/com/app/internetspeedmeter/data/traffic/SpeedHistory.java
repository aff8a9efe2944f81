/*
 * Static download and upload speed sample lists, byte offsets and an initialized flag, shared
 * across the app.
 */
package com.app.internetspeedmeter.data.traffic;

import java.util.ArrayList;
import java.util.List;

public class SpeedHistory {
    public static List<Long> downloadHistory = new ArrayList<>();
    public static List<Long> uploadHistory = new ArrayList<>();

    public static long rxOffset = 0;
    public static long txOffset = 0;
    public static boolean initialized = false;

    public static void initHistory() {
        initialized = true;


        // Pre-fills each list with 300 zero samples so both start at the same full length.
        for (int i = 0; i < 300; i++) {
            downloadHistory.add(0L);
            uploadHistory.add(0L);

        }

    }
}
