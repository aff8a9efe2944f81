package com.app.internetspeedmeter.data.traffic;

import android.content.Context;

import com.app.internetspeedmeter.util.NetworkTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out byte counts since the last call for the active network, returned as [rx, tx].
 */
public class TrafficDelta {
    static long lastTxTotal = 0;
    static long lastRxTotal = 0;

    static long pendingRxTotal = 0;
    static long pendingTxTotal = 0;

    static String lastNetworkType = null;

    /**
     * Synchronized because the last-seen totals are static and shared by every caller.
     */
    public static synchronized List<Long> computeTrafficDelta(Context context) {
        long currentRxTotal = 0;
        long currentTxTotal = 0;

        long rxDelta;
        long txDelta;

        List<Long> trafficDelta = new ArrayList<>();

        String networkType = NetworkTypes.getNetworkType(context.getApplicationContext());

        // Any other network type leaves the current totals at 0. Since a stored 0 counts as
        // "unset", the delta is 0.
        if (networkType.equals("wifi_enabled")) {
            currentRxTotal = ProcNetDev.wifiRxTotal();
            currentTxTotal = ProcNetDev.wifiTxTotal();
        } else if (networkType.equals("mobile_enabled")) {
            currentRxTotal = ProcNetDev.mobileRxTotal();
            currentTxTotal = ProcNetDev.mobileTxTotal();
        }

        // The first call, the first call after a zero reading, or the first call on another
        // network type takes the current total as its baseline so it reports 0, not the whole
        // counter or the difference between two interfaces' counters.
        if (!networkType.equals(lastNetworkType)) {
            lastNetworkType = networkType;
            lastRxTotal = 0;
            lastTxTotal = 0;
        }
        if (lastRxTotal == 0) {
            lastRxTotal = currentRxTotal;
        }
        if (lastTxTotal == 0) {
            lastTxTotal = currentTxTotal;
        }

        // Counters can drop when an interface resets, so a delta can be negative.
        rxDelta = currentRxTotal - lastRxTotal;
        txDelta = currentTxTotal - lastTxTotal;

        lastRxTotal = currentRxTotal;
        lastTxTotal = currentTxTotal;

        trafficDelta.add(rxDelta);
        trafficDelta.add(txDelta);

        return trafficDelta;
    }
}
