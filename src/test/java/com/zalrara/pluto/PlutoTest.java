/*
 * Robolectric tests for the ad wrapper: cached ad delivery and refill, callbacks posted to the
 * main looper, the config string parsers, and event reporting gated by the show switch. Each test
 * drives main-looper tasks forward with idle() and checks the shared events list afterwards.
 * Static state that a test changes is reset after every test.
 */
package com.zalrara.pluto;

import static com.app.internetspeedmeter.TestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xinmei.adsdk.config.AdSwitchConfig;
import com.xinmei.adsdk.nativeads.AdRequest;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListeners;
import com.xinmei.adsdk.nativeads.NativeAdLoader;
import com.zalrara.pluto.cache.AdCache;
import com.zalrara.pluto.report.AdConfig;
import com.zalrara.pluto.report.CallbackDispatcher;
import com.zalrara.pluto.report.PlutoReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlutoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks as text, in order of arrival; tests compare its toString, such as "[ad A,
     * ad B]".
     */
    private final List<String> events = new ArrayList<>();
    private final NativeAdListeners.AdListener listener = new NativeAdListeners.AdListener() {
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            events.add("ad " + nativeAd.getTitle());
        }

        @Override
        public void onError(String error, int code) {
            events.add("error " + error + " " + code);
        }
    };

    /**
     * The fill and the show switch are static, so without this reset a value set by one test would
     * leak into the next.
     */
    @After
    public void reset() {
        NativeAdLoader.setFillForTest(null);
        AdSwitchConfig.adShowSwitch = 1;
    }

    /**
     * Runs main-looper tasks that fall due within the given time; callbacks arrive only through
     * this.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void adCacheDeliversACachedAdOnceAndRefillsASecondLater() {
        AdRequest.Placement placement = new AdRequest.Placement("cache-test");
        // With no fill set, the load ends in error "no fill" with code 1001.
        AdCache.loadAd(context, placement, listener);
        idle(10);
        assertEquals("[error no fill 1001]", events.toString());

        NativeAdLoader.setFillForTest("A");
        // The second of looper time lets the cache refill with "A", which the next load then
        // delivers from the cache, as the log line checked below shows.
        idle(1000);
        AdCache.loadAd(context, placement, listener);
        idle(10);
        NativeAdLoader.setFillForTest("B");
        // The cached "A" was used once, so this load gets the new fill "B" instead of "A" again.
        AdCache.loadAd(context, placement, listener);
        idle(10);
        assertEquals("[error no fill 1001, ad A, ad B]", events.toString());
        assertTrue(logs("AdLog").contains("ad is already cached, ad is A"));
    }

    @Test
    public void callbacksArePostedNotCalledInline() {
        // Nothing may be recorded for a null listener.
        CallbackDispatcher.postError(null, "x", 1);
        CallbackDispatcher.postAd(listener, new NativeAd("C"));
        CallbackDispatcher.postMessage(msg -> events.add("message " + msg), "hello");
        // Empty before the looper runs, which shows the calls were posted and not made inline.
        assertEquals(Collections.emptyList(), events);
        idle(0);
        assertEquals("[ad C, message hello]", events.toString());
    }

    @Test
    public void configParsers() {
        // As the assertions read it, "##" separates entries and "values#keys" maps each
        // comma-separated key to all the values, so y gives [a, b] and z gives [c].
        AdConfig.parseSourceGroups("a,b#x,y##c#z");
        assertArrayEquals(new String[]{"a", "b"}, AdConfig.sourceGroups.get("y"));
        assertArrayEquals(new String[]{"c"}, AdConfig.sourceGroups.get("z"));
        // An empty string leaves the previous map in place.
        AdConfig.parseSourceGroups("");
        assertArrayEquals(new String[]{"c"}, AdConfig.sourceGroups.get("z"));
        // One entry without "#" makes the whole map null.
        AdConfig.parseSourceGroups("a,b#x##broken");
        assertNull(AdConfig.sourceGroups);

        // The malformed "bad" entry keeps k1 but leaves out k2, which comes after it.
        AdConfig.parseIdMap("k1#v1##bad##k2#v2");
        assertEquals("v1", AdConfig.idMap.get("k1"));
        assertNull(AdConfig.idMap.get("k2"));
        AdConfig.parseNameMap("n#Name");
        assertEquals("Name", AdConfig.nameMap.get("n"));
        // A priority that is not a number falls back to 1, and a limit falls back to 3 below.
        AdConfig.parsePriorities("a#5##b#x");
        assertEquals(Integer.valueOf(5), AdConfig.priorityMap.get("a"));
        assertEquals(Integer.valueOf(1), AdConfig.priorityMap.get("b"));
        AdConfig.parseLimits("a#7##b#x");
        assertEquals(Integer.valueOf(7), AdConfig.limitMap.get("a"));
        assertEquals(Integer.valueOf(3), AdConfig.limitMap.get("b"));

        // As the assertions read it, "###" separates groups and "##" separates a name from its
        // entries; in g, "a" sets an id, "b#k" sets key k, and "c#d#e" sets no id.
        AdConfig.parseGroups("g##a,b#k,c#d#e###h##z");
        assertEquals("a", AdConfig.groupMap.get("g").get(0).getAdId());
        assertEquals("k", AdConfig.groupMap.get("g").get(1).getAdKey());
        assertNull(AdConfig.groupMap.get("g").get(2).getAdId());
        assertEquals("z", AdConfig.groupMap.get("h").get(0).getAdId());
    }

    @Test
    public void reporterFollowsTheSwitches() {
        // With showing switched off, ad_show and the unknown ad_other must not be reported, while
        // clicks, installs and exceptions still are.
        AdSwitchConfig.adShowSwitch = 0;
        PlutoReporter.reportEvent(context, "ad_show", "fb", "1", "open", Collections.<String, String>emptyMap());
        PlutoReporter.reportEvent(context, "ad_click", "fb", "2", "open", Collections.<String, String>emptyMap());
        PlutoReporter.reportEvent(context, "ad_installpkg", "fb", "3", "open", Collections.<String, String>emptyMap());
        PlutoReporter.reportEvent(context, "ad_other", "fb", "4", "open", Collections.<String, String>emptyMap());
        PlutoReporter.reportException(context, new IllegalStateException("boom"));
        String reports = logs("KoalaReporter");
        assertTrue(reports, !reports.contains("ad_show") && !reports.contains("ad_other"));
        assertTrue(reports, reports.contains("ad_click oid=fb adId=2") && reports.contains("ad_installpkg oid=fb adId=3"));
        assertTrue(reports, reports.contains("java.lang.IllegalStateException: boom"));
    }
}
