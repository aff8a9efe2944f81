/*
 * Tests the traffic counters against the real /proc/net/dev of the machine that runs the tests,
 * and tests the network type together with TrafficDelta's per-call deltas. The counter test
 * brackets each parsed value between two direct reads, because loopback traffic may grow between
 * them. The delta test sets TrafficDelta's last totals directly to simulate counters that moved.
 */
package com.app.internetspeedmeter.data.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.internetspeedmeter.util.NetworkTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns {received bytes, transmitted bytes} for loopback. After the colon, field 0 is
     * received bytes and field 8 is transmitted bytes in the /proc/net/dev column layout.
     */
    private static long[] loopbackCounters() throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
            if (line.trim().startsWith("lo:")) {
                // Splitting on the colon first also handles lines where the first counter follows
                // the name without a space.
                String[] fields = line.split(":")[1].trim().split("\\s+");
                return new long[]{Long.parseLong(fields[0]), Long.parseLong(fields[8])};
            }
        }
        throw new AssertionError("no lo in /proc/net/dev");
    }

    @Test
    public void procNetDevReadsAnInterfacesReceiveAndTransmitBytes() throws Exception {
        long[] before = loopbackCounters();
        long rx = ProcNetDev.parseRxBytes("lo:");
        long tx = ProcNetDev.parseTxBytesAt("lo:");
        long[] after = loopbackCounters();
        // Each parse happens between the two reads, so its value must lie within the range they
        // bound.
        assertTrue(before[0] <= rx && rx <= after[0]);
        assertTrue(before[1] <= tx && tx <= after[1]);
        assertTrue(ProcNetDev.readInterfaceNames().contains("lo"));
        // An interface that does not exist reads as 0 instead of throwing.
        assertEquals(0, ProcNetDev.parseRxBytes("no-such-interface:"));
    }

    @Test
    public void networkTypeAndTheDeltaOfItsCounters() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi_enabled", NetworkTypes.getNetworkType(context));
        // No wlan or rmnet interface exists here, so both networks' totals read 0; the last
        // totals stand in for Wi-Fi counters that had reached 500 and 200.
        TrafficDelta.computeTrafficDelta(context);
        TrafficDelta.lastRxTotal = 500;
        TrafficDelta.lastTxTotal = 200;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobile_enabled", NetworkTypes.getNetworkType(context));
        // A change of network takes the new network's totals as the baseline.
        assertEquals(Arrays.asList(0L, 0L), TrafficDelta.computeTrafficDelta(context));

        // On the same network a drop from the last totals gives a negative delta, and the next
        // reading is taken against 0.
        TrafficDelta.lastRxTotal = 500;
        TrafficDelta.lastTxTotal = 200;
        // From totals of 0, the deltas are 0 - 500 = -500 and 0 - 200 = -200. DataService's add
        // clamps such negatives to 0.
        assertEquals(Arrays.asList(-500L, -200L), TrafficDelta.computeTrafficDelta(context));
        assertEquals(Arrays.asList(0L, 0L), TrafficDelta.computeTrafficDelta(context));

        // No active network at all maps to network_disabled.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("network_disabled", NetworkTypes.getNetworkType(context));
    }
}
