package com.app.internetspeedmeter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.app.internetspeedmeter.data.Settings;
import com.app.internetspeedmeter.data.traffic.SpeedHistory;
import com.app.internetspeedmeter.data.traffic.TrafficDelta;
import com.app.internetspeedmeter.util.Logger;
import com.app.internetspeedmeter.util.NetworkTypes;
import com.app.internetspeedmeter.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meters the data used, once a second while trafficCheckEnabled is true: today's bytes per network
 * type in "todaydata", each day's bytes in "monthdata" under its "MMM dd, yyyy" key, this month's
 * MB in Prefs, and each second's rx and tx in SpeedHistory.
 */
public class DataService extends Service {

    /**
     * This is static so other code can pause metering. While it is false the tick still reposts
     * itself but records nothing, so turning it back on needs no restart.
     */
    public static boolean trafficCheckEnabled = true;

    /**
     * Both formats use the default locale and time zone. The day and month strings compared in add
     * come from them, so a change of either reads as a new day or month.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * This handler is bound to the looper of the thread that creates the service, which for a
     * service is the main thread. So each record runs there, one tick at a time.
     */
    private final Handler handler = new Handler();
    private String lastNetworkType;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (trafficCheckEnabled) {
                record();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The history is static, so it is filled once per process rather than once per service
        // instance.
        if (!SpeedHistory.initialized) {
            SpeedHistory.initHistory();
        }
        // The first tick runs at once. The removeCallbacks in onDestroy is the only thing that
        // stops the loop.
        handler.post(tick);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the service is killed, the system recreates it, and onCreate starts the tick loop
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private void record() {
        // The delta holds rx at index 0 and tx at index 1.
        List<Long> delta = TrafficDelta.computeTrafficDelta(this);
        add(NetworkTypes.getNetworkType(this), delta.get(0), delta.get(1), new Date());
    }

    /**
     * Counts rx + tx bytes used at the given time on the given network type.
     */
    void add(String networkType, long rx, long tx, Date now) {
        // The tick on which the network type changes counts nothing, and a counter that dropped
        // gives a negative delta: neither is data used.
        boolean sameNetwork = networkType.equals(lastNetworkType);
        lastNetworkType = networkType;
        rx = sameNetwork ? Math.max(0, rx) : 0;
        tx = sameNetwork ? Math.max(0, tx) : 0;
        // The history gets the clamped values, so it never holds a negative sample either.
        addHistory(rx, tx);

        String today = dateFormat.format(now);
        String month = monthFormat.format(now);
        SharedPreferences todayPrefs = getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        // A new date starts today's totals from zero; a new month does the same for the month's.
        boolean newDay = !today.equals(todayPrefs.getString("DATE", today));
        boolean newMonth = !month.equals(todayPrefs.getString("MONTH", month));
        // For example, a stored DATE of yesterday makes newDay true, and both day totals restart
        // at 0 before this tick is added.
        long wifi = newDay ? 0 : todayPrefs.getLong("WIFI_DATA", 0);
        long mobile = newDay ? 0 : todayPrefs.getLong("MOBILE_DATA", 0);
        // The month totals are stored as MB in decimal strings. A stored value that does not parse
        // as a double throws out of the tick.
        double monthWifi = newMonth ? 0 : Double.valueOf(Prefs.getString(this, Settings.LimitKeys.currMonthWifiUseKey, "0"));
        double monthMobile = newMonth ? 0 : Double.valueOf(Prefs.getString(this, Settings.LimitKeys.currMonthMobileUseKey, "0"));
        // For example, rx 786432 plus tx 262144 is 1048576 bytes, which is 1.0 MB.
        double usedMb = (rx + tx) / (1024 * 1024d);
        // On "network_disabled" nothing is added, but the totals are still written back below,
        // which stores the zeroing of a new day or month.
        if (networkType.equals("wifi_enabled")) {
            wifi += rx + tx;
            monthWifi += usedMb;
        } else if (networkType.equals("mobile_enabled")) {
            mobile += rx + tx;
            monthMobile += usedMb;
        }
        // DATE and MONTH are written on every tick, so the next tick compares against today's
        // values.
        todayPrefs.edit().putString("DATE", today).putString("MONTH", month)
                .putLong("WIFI_DATA", wifi).putLong("MOBILE_DATA", mobile).apply();
        Prefs.putString(this, Settings.LimitKeys.currMonthWifiUseKey, String.valueOf(monthWifi));
        Prefs.putString(this, Settings.LimitKeys.currMonthMobileUseKey, String.valueOf(monthMobile));
        try {
            // Today's entry is overwritten with the running totals on each tick. So "monthdata"
            // keeps the last totals of every day seen, as byte counts in strings.
            JSONObject day = new JSONObject();
            day.put("WIFI_DATA", String.valueOf(wifi));
            day.put("MOBILE_DATA", String.valueOf(mobile));
            getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit().putString(today, day.toString()).apply();
        } catch (JSONException e) {
            // A failed day entry is only logged; the totals above are already saved.
            Logger.error(e.getMessage(), e);
        }
    }

    private void addHistory(long rx, long tx) {
        // Both lists grow and shrink together, so one index gives the rx and tx of the same tick.
        SpeedHistory.downloadHistory.add(rx);
        SpeedHistory.uploadHistory.add(tx);
        // Only the last 300 samples are kept, the window that initHistory fills.
        while (SpeedHistory.downloadHistory.size() > 300) {
            SpeedHistory.downloadHistory.remove(0);
            SpeedHistory.uploadHistory.remove(0);
        }
    }
}
