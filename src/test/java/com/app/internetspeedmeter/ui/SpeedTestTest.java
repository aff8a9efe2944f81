/*
 * Drives the speed test page and its helpers against the stubs' ReplacementServer. It covers
 * listing sites, running the start button over each one, the empty-page message, the site
 * repository's caching, and DownloadSpeedTask rounds and timeouts. Before each test, the
 * SiteRepository singleton is cleared through reflection and the server is started. The server is
 * started again after each test because several tests stop it. Speeds are checked against the
 * server's fixed send rate with a 35% margin.
 */
package com.app.internetspeedmeter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.bean.TestModule;
import com.app.internetspeedmeter.data.measure.DownloadSpeedTask;
import com.app.internetspeedmeter.data.measure.SpeedMeasureListener;
import com.app.internetspeedmeter.sites.SiteCallback;
import com.app.internetspeedmeter.sites.SiteRepository;
import com.app.internetspeedmeter.ui.adapter.TabPagerAdapter;
import com.app.internetspeedmeter.util.HandlerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.host.AppHost;
import stubs.host.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class SpeedTestTest {
    /** The replacement server sends downloads at 262144 bytes a second, 256 KB/s. */
    private static final float RATE = 256f;

    @Before
    public void emptySiteCache() throws Exception {
        // The private static instance is set to null so getInstance builds a new repository with
        // nothing cached from earlier tests.
        Field instance = SiteRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ReplacementServer.start();
    }

    @After
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Launches MainActivity and returns the root view of the pager's first page.
     */
    private View page() throws Exception {
        ViewPager pager = (ViewPager) AppHost.launch().get().findViewById(R.id.pager);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    @Test
    public void startMeasuresEachSiteAndListsItsDelayAndSpeed() throws Exception {
        final View page = page();
        // Sites load in the background, so the looper runs until the second one is on screen.
        AppHost.runLooper(10, () -> AppHost.texts(page).contains("Replacement Site B"));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_modules)).getAdapter().getItemCount());

        final View start = page.findViewById(R.id.btn_start);
        start.performClick();
        final View resultList = page.findViewById(R.id.rv_results);
        // The run counts as finished once the button is enabled again and a speed is shown.
        AppHost.runLooper(60, () -> start.isEnabled() && AppHost.texts(resultList).contains("KB/s"));

        String results = AppHost.texts(resultList);
        // Each result row reads as the site name, the delay in ms and the speed in KB/s.
        Matcher row = Pattern.compile("(Replacement Site .) \\| (\\d+)ms \\| (\\d+)KB/s").matcher(results);
        List<String> sites = new ArrayList<>();
        while (row.find()) {
            sites.add(row.group(1));
            assertTrue(results, Integer.parseInt(row.group(2)) < 2000);
            // Within 35% of 256, so between 166.4 and 345.6 KB/s.
            assertEquals(results, RATE, Float.parseFloat(row.group(3)), RATE * 0.35f);
        }
        // Both sites were measured, A before B.
        assertEquals("[Replacement Site A, Replacement Site B]", sites.toString());
        assertTrue(AppHost.texts(page.findViewById(R.id.rv_icons)).contains("KB/s"));
    }

    @Test
    public void withoutTheServerThePageSaysThereAreNoSites() throws Exception {
        // The server is stopped before launch, so the first site load fails.
        ReplacementServer.stop();
        final View page = page();
        final TextView message = (TextView) page.findViewById(R.id.tv_message);
        AppHost.runLooper(10, () -> message.getVisibility() == View.VISIBLE);
        assertEquals("No test sites available", message.getText().toString());
    }

    @Test
    public void sitesAreCachedAndFetchedAgainAfterAFailure() throws Exception {
        // One entry per callback, with null standing for onNoData.
        final List<List<TestModule>> answers = new ArrayList<>();
        SiteCallback<TestModule> callback = new SiteCallback<TestModule>() {
            @Override
            public void onSitesLoaded(List<TestModule> sites) {
                answers.add(sites);
            }

            @Override
            public void onNoData() {
                answers.add(null);
            }
        };
        ReplacementServer.stop();
        // A failed load caches nothing, so the next call fetches again.
        SiteRepository.getInstance().loadSites(callback);
        AppHost.runLooper(10, () -> answers.size() == 1);
        ReplacementServer.start();
        SiteRepository.getInstance().loadSites(callback);
        AppHost.runLooper(10, () -> answers.size() == 2);
        ReplacementServer.stop();
        // The answer comes from the cached list without running the looper, so the third entry is
        // already in place for the next line.
        SiteRepository.getInstance().loadSites(callback);

        assertEquals(3, answers.size());
        assertEquals(null, answers.get(0));
        assertEquals("Replacement Site A", answers.get(1).get(0).getModuleName());
        assertEquals("http://api.example:8101/ping", answers.get(1).get(0).getPingUrl());
        // The same list object, not a fresh fetch.
        assertSame(answers.get(1), answers.get(2));
    }

    private List<Float> measure(final boolean[] done) {
        final List<Float> values = new ArrayList<>();
        final Handler main = new Handler(Looper.getMainLooper());
        // The task is built and run on the measure handler's thread with a main-looper handler
        // passed in; the values list fills as the looper runs.
        HandlerManager.getMeasureHandler().post(() -> new DownloadSpeedTask("http://api.example:8101/download", main,
                new SpeedMeasureListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onMeasure(float value) {
                        values.add(value);
                    }

                    @Override
                    public void onComplete() {
                        done[0] = true;
                    }
                }).execute());
        return values;
    }

    @Test
    public void aDownloadIsMeasuredFiveTimesAtTheRateItComesIn() throws Exception {
        boolean[] done = {false};
        List<Float> values = measure(done);
        AppHost.runLooper(20, () -> done[0]);
        // One download yields five measurements.
        assertEquals(5, values.size());
        for (float value : values) {
            assertEquals(values.toString(), RATE, value, RATE * 0.35f);
        }
    }

    @Test
    public void aTimedOutTaskEndsWithTheRoundsItHad() throws Exception {
        boolean[] done = {false};
        List<Float> values = measure(done);
        AppHost.runLooper(10, () -> !values.isEmpty());
        // Moving the clock 11 seconds on once the first value has arrived should make the task
        // stop before its fifth round and still report completion.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        AppHost.runLooper(10, () -> done[0]);
        assertTrue(done[0]);
        assertTrue(values.toString(), values.size() < 5);

        done[0] = false;
        // With the server down, the task still completes, without a single value.
        ReplacementServer.stop();
        List<Float> failed = measure(done);
        AppHost.runLooper(10, () -> done[0]);
        assertTrue(done[0]);
        assertTrue(failed.isEmpty());
    }
}
