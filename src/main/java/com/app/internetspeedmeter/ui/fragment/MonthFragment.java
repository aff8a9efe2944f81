/*
 * Shows data usage for the last thirty days as a list of cards, shows the current month's Wi-Fi,
 * mobile and combined totals, and offers three tabs that tell a listener which series to show.
 * loadMonthlyData reads each past day's JSON from the "monthdata" preferences and today's counters
 * from "todaydata", converts bytes to MB, and builds one row per day followed by a seven-day row
 * and a thirty-day row. It also rebuilds running totals held in shared fields. todayRecord changes
 * those same fields by only the change since its previous call, so lastWifi and lastMobile must be
 * reset before each reload. startUpdates runs a background loop that posts a reload and a tab
 * refresh to the handler about once a second, and onPause and onResume stop and restart that loop.
 */
package com.app.internetspeedmeter.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.Settings;
import com.app.internetspeedmeter.data.bean.ModuleInfo;
import com.app.internetspeedmeter.service.DataService;
import com.app.internetspeedmeter.ui.adapter.DataUsageAdapter;
import com.app.internetspeedmeter.util.Logger;
import com.app.internetspeedmeter.util.Prefs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the chart's selection callback so that a tap on the graph reapplies the current tab.
 */
public class MonthFragment extends Fragment implements MonthGraphFragment.ChartSelectionListener {

    private RecyclerView cardList;
    private TextView mobileText;
    private TextView wifiText;
    private TextView totalText;
    private TextView tabTotal;
    private TextView tabWifi;
    private TextView tabMobile;
    private DataUsageAdapter adapter;
    private TabSelectionListener listener;

    /**
     * Keys in the "monthdata" preferences are dates in this pattern, so loadMonthlyData and
     * clearOldPrefs find a day's entry by formatting a Calendar with it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Keeps at most two decimals and drops trailing zeros, so 2.50 becomes "2.5" and 2048 / 1024
     * becomes "2".
     */
    private final DecimalFormat sizeFormat = new DecimalFormat("#.##");

    private Thread refreshThread;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates it, so
     * runnables that refreshThread posts here run on that thread, not on the worker.
     */
    private Handler handler = new Handler();

    /**
     * The list the adapter shows, replaced on every tick: index 0 is today, then earlier days,
     * then the two summary rows.
     */
    List<ModuleInfo> records;
    /**
     * Holds one of the MonthGraphFragment TYPE tokens, set by the select methods; while it is
     * empty, refreshSelection does nothing.
     */
    private String selectedTab;

    /**
     * Today's MB values as read by the previous todayRecord call; todayRecord adds only the
     * difference, so setting these to 0 makes the next call add today's full amount.
     */
    private double lastWifi = 0;
    private double lastMobile = 0;
    private String todayLabel = null;

    /**
     * Running sums in MB, zeroed and rebuilt by loadMonthlyData; updateSummaryText overwrites
     * monthWifi and monthMobile with stored values.
     */
    private double totalWifi;
    private double totalMobile;
    private double weekWifi;
    private double weekMobile;
    private double monthWifi;
    private double monthMobile;

    public void setListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_month, container, false);

        wifiText = rootView.findViewById(R.id.id_wifi);
        mobileText = rootView.findViewById(R.id.id_mobile);
        totalText = rootView.findViewById(R.id.id_total);

        tabTotal = rootView.findViewById(R.id.textView2);
        tabWifi = rootView.findViewById(R.id.textView3);
        tabMobile = rootView.findViewById(R.id.textView4);

        // The mobile tab starts highlighted even though selectedTab stays null until a tab is
        // chosen while a listener is set.
        tabMobile.setBackgroundColor(getResources().getColor(R.color.color_title_selected));

        tabTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTotal();
            }
        });
        tabWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWifi();
            }
        });
        tabMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMobile();
            }
        });
        cardList = rootView.findViewById(R.id.cardList);
        cardList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(layoutManager);
        // Row 0 is changed by notifyItemChanged on every tick, and a zero change duration redraws
        // it at once instead of animating each update.
        cardList.getItemAnimator().setChangeDuration(0);
        // With days = 30 this gives 30 day rows plus 2 summary rows, 32 in all, or null when no
        // activity is attached.
        records = loadMonthlyData(30);
        adapter = new DataUsageAdapter(records);
        cardList.setAdapter(adapter);
        return rootView;
    }

    // use this to refresh the entire UI
    public void refresh() {
        updateSummaryText();
        clearOldPrefs();
        startUpdates();
    }

    public void startUpdates() {
        // Each pass posts two runnables and then sleeps about a second; the loop only checks the
        // thread name, so it keeps going until onPause renames it.
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // the thread name is used as the stop flag
                while (!refreshThread.getName().equals("stopped")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting these first makes the todayRecord call inside
                            // loadMonthlyData add today's full amount to the freshly zeroed
                            // totals; for example, with 50 MB today it adds 50 - 0, and the second
                            // call below then adds 50 - 50 = 0 unless the counter moved in
                            // between.
                            lastWifi = 0;
                            lastMobile = 0;
                            weekWifi = 0;
                            weekMobile = 0;
                            records = MonthFragment.this.loadMonthlyData(30);
                            if (records != null) {
                                // The whole list is swapped in, then row 0 is rebuilt from fresh
                                // counters and only that row is notified again.
                                adapter.items = records;
                                adapter.notifyDataSetChanged();
                                records.set(0, todayRecord());
                                adapter.notifyItemChanged(0);
                                updateSummaryText();
                            }
                        }

                    });
                    // Posted as a second message on the same handler, so it runs after the reload
                    // above.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshSelection();
                        }
                    });
                    // An interrupt is only printed and the loop continues, so the name is the only
                    // thing that ends it.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Any name other than "stopped" keeps the loop running; onPause and onResume switch
        // between the two names.
        refreshThread.setName("started");
        refreshThread.start();
    }

    /**
     * Returns null when no activity is attached. Otherwise it zeroes all six totals, adds today (i
     * = 1) through todayRecord, adds one row per earlier day, and then appends the seven-day and
     * thirty-day rows, which read the totals built during the loop.
     */
    public List<ModuleInfo> loadMonthlyData(int days) {
        List<ModuleInfo> rows = new ArrayList<ModuleInfo>();
        totalWifi = 0;
        totalMobile = 0;
        weekWifi = 0;
        weekMobile = 0;
        monthWifi = 0;
        monthMobile = 0;
        if (getActivity() == null) {
            rows = null;
        } else {
            SharedPreferences prefs = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);
            for (int i = 1; i <= days; i++) {
                if (i == 1) {
                    rows.add(todayRecord());
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // With offset 1 - i, i = 2 is yesterday and i = 30 is 29 days before today.
                    calendar.add(Calendar.DAY_OF_MONTH, 1 - i);

                    String dateStr = dateFormat.format(calendar.getTime());
                    // Only the two-digit month numbers are compared, so a past day counts toward
                    // the month totals when it falls in the same month as today.
                    String currentMonthStr = new SimpleDateFormat("MM").format(calendar.getTime());
                    String todayMonthStr = new SimpleDateFormat("MM").format(System.currentTimeMillis());
                    List<String> dataList = new ArrayList<>();
                    if (prefs.contains(dateStr)) {
                        // Get stored data
                        String storedSizes = prefs.getString(dateStr, null);
                        try {
                            JSONObject object = new JSONObject(storedSizes);
                            String stringWifi = object.getString("WIFI_DATA");
                            String stringMobile = object.getString("MOBILE_DATA");

                            // The stored strings are byte counts; for example, 5242880 / 1048576
                            // gives 5.0 MB.
                            double wifi = (Long.parseLong(stringWifi)) / (1024 * 1024d);
                            double mobile = (Long.parseLong(stringMobile)) / (1024 * 1024d);
                            dataList = formatSizes(wifi, mobile, wifi + mobile);
                            totalWifi += wifi;
                            totalMobile += mobile;
                            if (todayMonthStr.equals(currentMonthStr)) {
                                monthWifi += wifi;
                                monthMobile += mobile;
                            }
                            // The condition i<8 covers i=2..7, which is the six days before
                            // today. summaryRecord then adds today's usage on top of these.
                            if (i < 8) {
                                weekWifi += wifi;
                                weekMobile += mobile;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A date with no stored entry shows as zero usage and adds nothing to the
                        // totals.
                        dataList = formatSizes(0, 0, 0);
                    }
                    // Row fields carry formatSizes output in its order: moduleName is Wi-Fi,
                    // pingUrl is mobile, downUrl is the total, and iconUrl is the date label.
                    ModuleInfo row = new ModuleInfo();
                    row.iconUrl = dateStr;
                    row.moduleName = dataList.get(0);
                    row.pingUrl = dataList.get(1);
                    row.downUrl = dataList.get(2);
                    rows.add(row);
                }
            }
            // Arguments go in summaryRecord's parameter order, mobile first.
            rows.add(summaryRecord(weekMobile, weekWifi));
            // Must come after the loop, because it reads totalWifi and totalMobile, which by then
            // include today through todayRecord.
            rows.add(last30DaysRecord());
            for (ModuleInfo item : rows)
                Logger.debug("Data list:" + item);
        }
        return rows;
    }

    /**
     * Refreshes todayLabel and reads today's byte counters, defaulting to 0 when a key is missing
     * or the read throws. It then moves the total and month sums by the change since the last call
     * and records the new values as lastWifi and lastMobile.
     */
    public ModuleInfo todayRecord() {
        Calendar calendar = Calendar.getInstance();
        todayLabel = dateFormat.format(calendar.getTime());
        double wifi = 0;
        double mobile = 0;
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
            wifi = prefs.getLong("WIFI_DATA", 0) / (1024 * 1024d);
            mobile = prefs.getLong("MOBILE_DATA", 0) / (1024 * 1024d);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("crashed", "hello");
        }
        List<String> dataList = formatSizes(wifi, mobile, wifi + mobile);
        totalWifi += (wifi - lastWifi);
        totalMobile += (mobile - lastMobile);
        monthWifi += (wifi - lastWifi);
        monthMobile += (mobile - lastMobile);

        lastWifi = wifi;
        lastMobile = mobile;

        ModuleInfo row = new ModuleInfo();
        // The row is labelled with the literal "Today" while todayLabel keeps the formatted date.
        row.iconUrl = "Today";
        row.moduleName = dataList.get(0);
        row.pingUrl = dataList.get(1);
        row.downUrl = dataList.get(2);
        return row;
    }

    /**
     * The parameters are the sums for the six previous days (i = 2 to 7), and today's counters are
     * read again and added; for example, 100 MB of Wi-Fi over those days plus 20 MB today shows
     * "120 MB".
     */
    public ModuleInfo summaryRecord(double mobile, double wifi) {
        ModuleInfo row = new ModuleInfo();
        row.iconUrl = getActivity().getResources().getString(R.string.last7days);
        double todayWifi = 0;
        double todayMobile = 0;
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
            todayWifi = prefs.getLong("WIFI_DATA", 0) / (1024 * 1024d);
            todayMobile = prefs.getLong("MOBILE_DATA", 0) / (1024 * 1024d);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("crashed", "hello");
        }
        // Arguments go in formatSizes order (Wi-Fi, mobile, total), the reverse of this method's
        // parameter order.
        List<String> dataList = formatSizes(wifi + todayWifi, mobile + todayMobile, todayMobile + todayWifi + mobile + wifi);
        row.moduleName = dataList.get(0);
        row.pingUrl = dataList.get(1);
        row.downUrl = dataList.get(2);
        return row;
    }

    /**
     * Uses whatever totalWifi and totalMobile hold, so it is only meaningful right after
     * loadMonthlyData has rebuilt them.
     */
    public ModuleInfo last30DaysRecord() {
        ModuleInfo row = new ModuleInfo();
        row.iconUrl = getActivity().getResources().getString(R.string.last30days);

        List<String> dataList = formatSizes(totalWifi, totalMobile, totalWifi + totalMobile);
        row.moduleName = dataList.get(0);
        row.pingUrl = dataList.get(1);
        row.downUrl = dataList.get(2);
        return row;
    }

    /**
     * Both stored strings must be non-empty; they are parsed as MB, replace monthWifi and
     * monthMobile, and are shown as Wi-Fi, mobile and their sum. Otherwise all three fields show
     * "0MB".
     */
    public void updateSummaryText() {
        String currentWifi = Prefs.getString(getActivity(), Settings.LimitKeys.currMonthWifiUseKey, "");
        String currentMobile = Prefs.getString(getActivity(), Settings.LimitKeys.currMonthMobileUseKey, "");
        if (!TextUtils.isEmpty(currentWifi) && !TextUtils.isEmpty(currentMobile)) {
            monthWifi = Double.valueOf(currentWifi);
            monthMobile = Double.valueOf(currentMobile);
            List<String> dataList = formatSizes(monthWifi, monthMobile, monthWifi + monthMobile);
            wifiText.setText(dataList.get(0));
            mobileText.setText(dataList.get(1));
            totalText.setText(dataList.get(2));
        } else {
            wifiText.setText("0MB");
            mobileText.setText("0MB");
            totalText.setText("0MB");
        }
    }

    /**
     * Always returns three strings in the order Wi-Fi, mobile, total, each in MB below 1024 and in
     * GB from 1024; for example, 1023 gives "1023 MB" and 1536 gives "1.5 GB".
     */
    public List<String> formatSizes(double wifi, double mobile, double total) {
        List<String> list = new ArrayList<>();
        if (wifi < 1024)
            list.add(sizeFormat.format(wifi) + " MB");
        else
            list.add(sizeFormat.format(wifi / 1024) + " GB");

        if (mobile < 1024)
            list.add(sizeFormat.format(mobile) + " MB");
        else
            list.add(sizeFormat.format(mobile / 1024) + " GB");

        if (total < 1024)
            list.add(sizeFormat.format(total) + " MB");
        else
            list.add(sizeFormat.format(total / 1024) + " GB");

        return list;
    }

    void clearOldPrefs() {
        SharedPreferences prefs = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The offsets reach from 39 to 999 days before today, so entries 30 to 38 days old are
        // kept.
        for (int i = 40; i <= 1000; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1 - i);
            String dateStr = dateFormat.format(calendar.getTime());

            if (prefs.contains(dateStr)) {
                editor.remove(dateStr);
            }
        }
        // apply() writes the removals in the background and returns at once.
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops the loop started by startUpdates, if one has started.
        if (refreshThread != null) {
            // The loop sees the new name after its current sleep, so it ends within about a
            // second.
            refreshThread.setName("stopped");
        }
        Log.e("astatus", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume; nothing in this class clears it.
        DataService.trafficCheckEnabled = true;
        // A first resume creates the thread. Renaming to "started" lets a loop that is still
        // sleeping after onPause carry on, and a thread that has already finished is replaced by a
        // new one below.
        if (refreshThread == null) {
            startUpdates();
        }
        refreshThread.setName("started");
        Log.e("astatus", "onResume");
        Log.e("astatus", refreshThread.getState().toString());
        if (!refreshThread.isAlive()) {
            startUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSelectionChanged() {
        // A tap on the chart reapplies the current tab, which calls the tab listener again.
        refreshSelection();
    }

    /**
     * The select methods call these only when a listener has been set through setListener.
     */
    public interface TabSelectionListener {
        void onTotalSelected();

        void onWifiSelected();

        void onMobileSelected();
    }

    /**
     * Does nothing without a listener, and in that case selectedTab stays unchanged too.
     */
    public void selectTotal() {
        if (listener != null) {
            // refreshSelection maps TYPE_WIFI back to selectTotal, so this token brings back the
            // same tab on each refresh.
            selectedTab = MonthGraphFragment.TYPE_WIFI;
            listener.onTotalSelected();
            tabTotal.setBackgroundColor(getResources().getColor(R.color.color_title_selected));
            tabWifi.setBackgroundColor(getResources().getColor(R.color.color_title));
            tabMobile.setBackgroundColor(getResources().getColor(R.color.color_title));
        }
    }

    public void selectWifi() {
        if (listener != null) {
            // refreshSelection maps TYPE_MOBILE back to selectWifi.
            selectedTab = MonthGraphFragment.TYPE_MOBILE;
            listener.onWifiSelected();
            tabTotal.setBackgroundColor(getResources().getColor(R.color.color_title));
            tabWifi.setBackgroundColor(getResources().getColor(R.color.color_title_selected));
            tabMobile.setBackgroundColor(getResources().getColor(R.color.color_title));
        }
    }

    public void selectMobile() {
        if (listener != null) {
            // refreshSelection maps TYPE_TOTAL back to selectMobile.
            selectedTab = MonthGraphFragment.TYPE_TOTAL;
            listener.onMobileSelected();
            tabTotal.setBackgroundColor(getResources().getColor(R.color.color_title));
            tabWifi.setBackgroundColor(getResources().getColor(R.color.color_title));
            tabMobile.setBackgroundColor(getResources().getColor(R.color.color_title_selected));
        }
    }

    /**
     * Called from the update loop each second and after a chart tap; it re-runs the select method
     * paired with the stored token, which also calls the listener again.
     */
    public void refreshSelection() {
        if (!TextUtils.isEmpty(selectedTab)) {
            if (selectedTab.equals(MonthGraphFragment.TYPE_WIFI))
                selectTotal();
            else if (selectedTab.equals(MonthGraphFragment.TYPE_MOBILE))
                selectWifi();
            else if (selectedTab.equals(MonthGraphFragment.TYPE_TOTAL))
                selectMobile();
        }
    }
}
