/*
 * Seeds the stores the data service writes, launches MainActivity through AppHost, and checks the
 * usage tab. It covers the MonthFragment list of today, each earlier day and the 7- and 30-day
 * sums, along with its month totals. It also covers the MonthGraphFragment chart with its tabs,
 * limit lines and tap header, and the sizing, axis and colour helpers. Before each test, launch()
 * writes day records for 1, 3, 6 and 10 days ago, today's live counters and the month totals. It
 * then takes both fragments from the usage page's child fragment manager.
 */
package com.app.internetspeedmeter.ui;

import static com.app.internetspeedmeter.TestSupport.MB;
import static com.app.internetspeedmeter.TestSupport.daysAgo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.Settings;
import com.app.internetspeedmeter.data.bean.ModuleInfo;
import com.app.internetspeedmeter.ui.activity.MainActivity;
import com.app.internetspeedmeter.ui.adapter.DataUsageAdapter;
import com.app.internetspeedmeter.ui.adapter.TabPagerAdapter;
import com.app.internetspeedmeter.ui.fragment.MonthFragment;
import com.app.internetspeedmeter.ui.fragment.MonthGraphFragment;
import com.app.internetspeedmeter.util.Prefs;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> activity;
    private MonthFragment month;
    private MonthGraphFragment graph;

    /**
     * Writes a day record in the same shape the service stores, a JSON object of string byte
     * counts under a "MMM dd, yyyy" key.
     */
    private void storeDay(Date date, long wifi, long mobile) {
        app.getSharedPreferences("monthdata", 0).edit().putString(new SimpleDateFormat("MMM dd, yyyy").format(date),
                "{\"WIFI_DATA\":\"" + wifi + "\",\"MOBILE_DATA\":\"" + mobile + "\"}").commit();
    }

    private void storeToday(long wifi, long mobile) {
        app.getSharedPreferences("todaydata", 0).edit().putLong("WIFI_DATA", wifi).putLong("MOBILE_DATA", mobile).commit();
    }

    @Before
    public void launch() throws Exception {
        // Days 1, 3 and 6 fall inside the last 7 days; day 10 counts only toward the 30-day sum.
        storeDay(daysAgo(1), 10 * MB, 5 * MB);
        storeDay(daysAgo(3), 1500 * MB, 0);
        storeDay(daysAgo(6), 0, 2 * MB);
        storeDay(daysAgo(10), 100 * MB, 0);
        storeToday(2 * MB, MB);
        // Month totals are strings of megabytes and are shown as stored, not summed from the day
        // records: 1536 shows as 1.5 GB.
        Prefs.putString(app, Settings.LimitKeys.currMonthWifiUseKey, "1536");
        Prefs.putString(app, Settings.LimitKeys.currMonthMobileUseKey, "6");
        activity = AppHost.launch();
        ViewPager pager = (ViewPager) activity.get().findViewById(R.id.pager);
        Fragment usage = ((TabPagerAdapter) pager.getAdapter()).getItem(1);
        FragmentManager children = usage.getChildFragmentManager();
        month = (MonthFragment) children.findFragmentById(R.id.month_container);
        graph = (MonthGraphFragment) children.findFragmentById(R.id.graph_container);
    }

    private String row(int index) {
        RecyclerView list = (RecyclerView) month.getView().findViewById(R.id.cardList);
        ModuleInfo item = ((DataUsageAdapter) list.getAdapter()).items.get(index);
        // The adapter's ModuleInfo items carry the row label in iconUrl and the wifi, mobile and
        // total sizes in moduleName, pingUrl and downUrl.
        return item.iconUrl + " | " + item.moduleName + " | " + item.pingUrl + " | " + item.downUrl;
    }

    private String text(int id) {
        return ((TextView) month.getView().findViewById(id)).getText().toString();
    }

    private LineChart chart() {
        return (LineChart) graph.getView().findViewById(R.id.monthChart);
    }

    private List<Entry> points() {
        return ((LineDataSet) chart().getData().a(0)).getValues();
    }

    @Test
    public void listShowsTodayTheDaysBeforeAndTheSumsAndRefreshesWhileResumed() throws Exception {
        RecyclerView list = (RecyclerView) month.getView().findViewById(R.id.cardList);
        // Today, the 29 days before it and two sum rows make 32.
        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals("Today | 2 MB | 1 MB | 3 MB", row(0));
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(daysAgo(1)) + " | 10 MB | 5 MB | 15 MB", row(1));
        // 1500 MB / 1024 = 1.4648, shown to two places as 1.46 GB.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(daysAgo(3)) + " | 1.46 GB | 0 MB | 1.46 GB", row(3));
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(daysAgo(29)) + " | 0 MB | 0 MB | 0 MB", row(29));
        // The 7 days include today: wifi 2 + 10 + 1500 + 0 = 1512 MB = 1.48 GB, mobile 1 + 5 + 0 +
        // 2 = 8 MB, total 1520 MB = 1.48 GB.
        assertEquals("Last 7 days | 1.48 GB | 8 MB | 1.48 GB", row(30));
        // Day 10 adds 100 MB of wifi: 1612 MB = 1.57 GB, and the total is 1620 MB = 1.58 GB.
        assertEquals("Last 30 days | 1.57 GB | 8 MB | 1.58 GB", row(31));
        // These come from the stored month totals: 1536 + 6 = 1542 MB = 1.51 GB.
        assertEquals(Arrays.asList("1.5 GB", "6 MB", "1.51 GB"),
                Arrays.asList(text(R.id.id_wifi), text(R.id.id_mobile), text(R.id.id_total)));

        storeToday(4 * MB, MB);
        // While resumed, the list rereads today's counters by itself, so the new value appears
        // once the looper has run.
        AppHost.runLooper(3, () -> row(0).startsWith("Today | 4 MB"));
        assertEquals("Today | 4 MB | 1 MB | 5 MB", row(0));

        // Once paused, updates stop and the row keeps the 4 MB it showed.
        activity.pause();
        Thread.sleep(1500);
        storeToday(8 * MB, MB);
        AppHost.runLooper(2, () -> false);
        assertEquals("Today | 4 MB | 1 MB | 5 MB", row(0));

        // A month page resumed and paused with no refresh() before starts and stops its own updates.
        month = new MonthFragment();
        // A bare host with no usage page, so nothing else calls refresh() on this month fragment.
        ActivityController<FragmentActivity> bare = Robolectric.buildActivity(FragmentActivity.class).setup();
        bare.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, month).commitNow();
        storeToday(16 * MB, MB);
        // The fragment's own resume started these updates.
        AppHost.runLooper(3, () -> row(0).startsWith("Today | 16 MB"));
        assertEquals("Today | 16 MB | 1 MB | 17 MB", row(0));
        bare.pause();
    }

    @Test
    public void tabsSwitchTheGraphAndATapShowsThatDay() {
        // The graph opens on Mobile: the last 7 days, oldest first, today from the live counters.
        assertEquals(7, points().size());
        // Entries run oldest first, so index 5 is yesterday's mobile 5 MB and index 6 is today's
        // live 1 MB.
        assertEquals(5f, points().get(5).b(), 1e-6);
        assertEquals(1f, points().get(6).b(), 1e-6);
        List<LimitLine> lines = chart().getAxisLeft().getLimitLines();
        // The top line is the largest value rounded up as roundUpAxis does, 5 to 100, with the
        // label "100MB" from formatAxisLabel.
        assertEquals(100f, lines.get(0).getLimit(), 1e-6);
        assertEquals("100MB", lines.get(0).getLabel());
        assertEquals(65f, lines.get(1).getLimit(), 1e-3);

        ((TextView) month.getView().findViewById(R.id.textView3)).performClick();
        // On the wifi tab, day 3 sits at index 6 - 3 = 3 with 1500 MB. The top line rounds 1500 up
        // to 1600, and 1600 / 1024 = 1.5625 is shown as "1.56GB".
        assertEquals(1500f, points().get(3).b(), 1e-3);
        assertEquals(10f, points().get(5).b(), 1e-6);
        assertEquals(1600f, lines.get(0).getLimit(), 1e-6);
        assertEquals("1.56GB", lines.get(0).getLabel());
        // The pressed tab takes the selected colour as its background.
        assertEquals(app.getResources().getColor(R.color.color_title_selected),
                ((ColorDrawable) month.getView().findViewById(R.id.textView3).getBackground()).getColor());

        ((TextView) month.getView().findViewById(R.id.textView2)).performClick();
        // The total tab: yesterday 10 + 5 = 15 MB and today 2 + 1 = 3 MB make 18.
        assertEquals(18f, points().get(5).b() + points().get(6).b(), 1e-6);

        // A tap nearest to x = 5 (yesterday) selects it: the content rect runs from 10dp to the
        // width less 10dp, over the x axis range -0.2 to 6.2.
        LineChart chart = chart();
        // Density turns the 10dp inset into pixels.
        float inset = 10 * chart.getResources().getDisplayMetrics().density;
        // x = 5 sits (5 - (-0.2)) / 6.4 = 5.2 / 6.4 of the way across the content width.
        float x = inset + (5.2f / 6.4f) * (chart.getWidth() - 2 * inset);
        chart.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, chart.getHeight() / 2f, 0));
        TextView header = (TextView) graph.getView().findViewById(R.id.tv_today);
        // The header shows the tapped day as "MMM dd" and its amount on the selected total tab, 15
        // MB.
        assertEquals(new SimpleDateFormat("MMM dd").format(daysAgo(1)) + " , 15.0MB", header.getText().toString());
    }

    @Test
    public void sizeRules() {
        // Sizes below 1024 MB stay in MB; 1024 becomes 1 GB and 1536 becomes 1.5 GB, with trailing
        // zeros dropped.
        assertEquals(Arrays.asList("1023 MB", "1 GB", "1.5 GB"), month.formatSizes(1023, 1024, 1536));
        assertEquals(100f, graph.roundUpAxis(0), 0);
        // The axis rounds up to the next hundred strictly above the value, so 200 goes to 300 and
        // even 0 goes to 100.
        assertEquals(300f, graph.roundUpAxis(200), 0);
        assertEquals(1600f, graph.roundUpAxis(1500), 0);
        // The label rounds first: 250 goes to 300MB, and 1024 goes to 1100, which is 1100 / 1024 =
        // 1.074, shown as 1.07GB.
        assertEquals("300MB", graph.formatAxisLabel(250));
        assertEquals("1.07GB", graph.formatAxisLabel(1024));
        assertEquals("0MB", graph.formatSize(0));
        // formatSize does not round: 1536 is exactly 1.5GB.
        assertEquals("1.5GB", graph.formatSize(1536));

        DataUsageAdapter adapter = new DataUsageAdapter(null);
        TextView cell = new TextView(app);
        // Each pair is a megabyte amount and the colour level expected for it, one amount per band
        // from level 2 up to level 8.
        int[][] bands = {{5, R.color.color_level_2}, {11, R.color.color_level_3}, {31, R.color.color_level_4},
                {61, R.color.color_level_5}, {101, R.color.color_level_6}, {151, R.color.color_level_7},
                {211, R.color.color_level_8}};
        for (int[] band : bands) {
            adapter.colorForUsage(cell, band[0] + " MB");
            assertEquals(app.getResources().getColor(band[1]), ((ColorDrawable) cell.getBackground()).getColor());
        }
        // A size in GB gets the top level, and so does text with no number in it.
        adapter.colorForUsage(cell, "1.2 GB");
        assertEquals(app.getResources().getColor(R.color.color_level_8), ((ColorDrawable) cell.getBackground()).getColor());
        adapter.colorForUsage(cell, "n/a");
        assertEquals(app.getResources().getColor(R.color.color_level_8), ((ColorDrawable) cell.getBackground()).getColor());
    }
}
