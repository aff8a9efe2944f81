/*
 * Feeds DataService.add per-tick download and upload byte counts, each tagged with a network type
 * and a date, then reads back every store the service writes. Those stores are the "todaydata"
 * preferences, one JSON record per day in "monthdata" keyed by the formatted date, the month
 * totals in megabytes kept through Prefs, and the SpeedHistory lists. Each test gets its own
 * service from a field initializer. The static trafficCheckEnabled switch is shared across tests,
 * so it is turned back on after each one.
 */
package com.app.internetspeedmeter.service;

import static com.app.internetspeedmeter.TestSupport.MB;
import static com.app.internetspeedmeter.TestSupport.daysAgo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.app.internetspeedmeter.data.Settings;
import com.app.internetspeedmeter.data.traffic.SpeedHistory;
import com.app.internetspeedmeter.util.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    /**
     * Must match the key format the service uses in "monthdata", or day() finds no record.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * create() has already run here, so the service's first tick happens before any test body
     * starts.
     */
    private final DataService service = Robolectric.buildService(DataService.class).create().get();

    @After
    public void enableChecks() {
        // The switch is static, so a test that leaves it off would stop per-second recording for
        // every later test.
        DataService.trafficCheckEnabled = true;
    }

    private SharedPreferences today() {
        return service.getSharedPreferences("todaydata", 0);
    }

    private JSONObject day(Date date) throws Exception {
        // Day records hold their byte counts as strings, which is why the tests compare against
        // String.valueOf.
        return new JSONObject(service.getSharedPreferences("monthdata", 0).getString(dayFormat.format(date), null));
    }

    private double monthMb(String key) {
        // Month usage is stored as a string of megabytes, so it is parsed and compared with a
        // small tolerance.
        return Double.valueOf(Prefs.getString(service, key, null));
    }

    @Test
    public void countsEachNetworksBytesIntoTheStores() throws Exception {
        Date now = new Date();
        // The first tick on each network type counts nothing.
        service.add("wifi_enabled", 0, 0, now);
        // Wifi counts download plus upload: MB + MB = 2 * MB.
        service.add("wifi_enabled", MB, MB, now);
        service.add("mobile_enabled", 0, 0, now);
        service.add("mobile_enabled", MB / 2, MB / 2, now);
        service.add("network_disabled", 0, 0, now);
        // A tick with no network adds to neither store's totals but still reaches the speed
        // history.
        service.add("network_disabled", 3 * MB, 0, now);

        assertEquals(2 * MB, today().getLong("WIFI_DATA", -1));
        assertEquals(MB, today().getLong("MOBILE_DATA", -1));
        assertEquals(String.valueOf(2 * MB), day(now).getString("WIFI_DATA"));
        assertEquals(String.valueOf(MB), day(now).getString("MOBILE_DATA"));
        // 2 * MB bytes are stored as 2.0, so MB is the byte count the service treats as one
        // megabyte.
        assertEquals(2.0, monthMb(Settings.LimitKeys.currMonthWifiUseKey), 1e-9);
        assertEquals(1.0, monthMb(Settings.LimitKeys.currMonthMobileUseKey), 1e-9);
        // The download history is kept at 300 entries with the newest last, so the final 3 * MB
        // tick sits at index 299.
        assertEquals(300, SpeedHistory.downloadHistory.size());
        assertEquals(Long.valueOf(3 * MB), SpeedHistory.downloadHistory.get(299));
        assertEquals(Long.valueOf(0), SpeedHistory.uploadHistory.get(299));
    }

    @Test
    public void aNewDayAndANewMonthStartFromZero() throws Exception {
        // The two dates lie on either side of a month end, so one pair of ticks crosses both a day
        // and a month boundary.
        Date lastDay = new SimpleDateFormat("yyyy-MM-dd").parse("2026-11-30");
        Date firstDay = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01");
        service.add("wifi_enabled", 0, 0, lastDay);
        service.add("wifi_enabled", 2 * MB, 0, lastDay);
        // This tick changes the type from wifi, so it counts nothing; the next one counts MB on
        // the new day.
        service.add("mobile_enabled", 0, 0, firstDay);
        service.add("mobile_enabled", MB, 0, firstDay);

        // The new date resets the today store, so wifi restarts at 0 while the old day's record
        // keeps its 2 * MB.
        assertEquals(0, today().getLong("WIFI_DATA", -1));
        assertEquals(MB, today().getLong("MOBILE_DATA", -1));
        assertEquals(String.valueOf(2 * MB), day(lastDay).getString("WIFI_DATA"));
        assertEquals("0", day(firstDay).getString("WIFI_DATA"));
        // The new month zeroes the wifi month total as well.
        assertEquals(0.0, monthMb(Settings.LimitKeys.currMonthWifiUseKey), 1e-9);
        assertEquals(1.0, monthMb(Settings.LimitKeys.currMonthMobileUseKey), 1e-9);

        // A second tick on the same type and day adds on: MB + MB = 2 * MB, and 2.0 MB for the
        // month.
        service.add("mobile_enabled", MB, 0, firstDay);
        assertEquals(2 * MB, today().getLong("MOBILE_DATA", -1));
        assertEquals(2.0, monthMb(Settings.LimitKeys.currMonthMobileUseKey), 1e-9);
    }

    @Test
    public void aChangeOfNetworkAndADroppedCounterCountNothing() {
        Date now = new Date();
        service.add("wifi_enabled", 0, 0, now);
        service.add("wifi_enabled", MB, MB, now);
        // The tick on which the type changes reads the new interface against the old one's total.
        service.add("mobile_enabled", -2 * MB, 0, now);
        // Going back to wifi is another type change, so this 6 * MB is ignored too and only the
        // first 2 * MB remains.
        service.add("wifi_enabled", 6 * MB, 0, now);
        assertEquals(2 * MB, today().getLong("WIFI_DATA", -1));
        assertEquals(0, today().getLong("MOBILE_DATA", -1));

        service.add("wifi_enabled", MB, 0, now);
        // A counter that dropped counts nothing; the other one still counts.
        service.add("wifi_enabled", -2 * MB, MB, now);
        // 2 * MB, plus MB from the plain tick, plus MB of upload from the tick whose download went
        // negative, gives 4 * MB.
        assertEquals(4 * MB, today().getLong("WIFI_DATA", -1));
        assertEquals(4.0, monthMb(Settings.LimitKeys.currMonthWifiUseKey), 1e-9);
        // Every mobile tick here was a type change, so the mobile month total stays at zero.
        assertEquals(0.0, monthMb(Settings.LimitKeys.currMonthMobileUseKey), 1e-9);
    }

    @Test
    public void recordsEachSecondOnlyWhileChecksAreEnabled() {
        DataService.trafficCheckEnabled = false;
        // Creating the service ran its first tick already.
        today().edit().clear().commit();
        // Two seconds of scheduled ticks pass while checks are off and write no date.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(today().contains("DATE"));

        DataService.trafficCheckEnabled = true;
        // The tick keeps being scheduled while disabled, so one second after re-enabling it writes
        // today's date and day record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(dayFormat.format(daysAgo(0)), today().getString("DATE", null));
        assertTrue(service.getSharedPreferences("monthdata", 0).contains(dayFormat.format(daysAgo(0))));
    }
}
