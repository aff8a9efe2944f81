/*
 * Draws a line chart of the last seven days of Wi-Fi, mobile or combined usage, in MB, and reports
 * taps on its points. loadAndRender(type) is the entry point: loadEntries reads each day's JSON
 * from the "monthdata" preferences, replaces today's point with the "todaydata" counters, and
 * fills the axis labels and maxValue, which renderChart then reads, so loading must come first.
 * updateChart either replaces the values of the existing data set or attaches a new LineDataSet.
 * onValueSelected stores the tapped point for the date label and notifies a
 * ChartSelectionListener.
 */
package com.app.internetspeedmeter.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.util.Logger;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class MonthGraphFragment extends Fragment implements OnChartValueSelectedListener {


    private ChartSelectionListener listener;
    /**
     * Number of points drawn, one per day ending today; x positions run 0 to 6.
     */
    private final int days = 7;
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Labels after the first show only the day number, while the oldest point gets the month as
     * well.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM dd");
    private final ArrayList<String> labels = new ArrayList<>();
    /**
     * The largest y value seen by loadEntries; it places the limit lines and their label.
     */
    private float maxValue = 0;
    private float averageValue = 0;
    private ArrayList<Entry> entries;
    /**
     * The point whose date and size renderChart shows; 6 is the x position of today.
     */
    private float selectedIndex = 6;
    /**
     * These tokens are compared with equals in loadEntries to choose which series to build.
     */
    public static String TYPE_WIFI = "WIFI";
    public static String TYPE_MOBILE = "MOBILE";
    public static String TYPE_TOTAL = "TOTAL";
    private TextView todayLabel;

    public void setListener(ChartSelectionListener listener) {
        this.listener = listener;
    }

    LineChart chart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_month_graph, container, false);
        chart = rootView.findViewById(R.id.monthChart);
        todayLabel = rootView.findViewById(R.id.tv_today);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

        Calendar calendar = Calendar.getInstance();
        // Shows today's short date until renderChart replaces it with the selected point's date
        // and size.
        todayLabel.setText(shortDateFormat.format(calendar.getTime()));
        todayLabel.setTypeface(font);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("astatus", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * load and render graph
     **/

    void renderChart() {
        // Needs onCreateView to have set chart and todayLabel, and loadEntries to have filled
        // entries, labels and maxValue. The offset selectedIndex - 7 + 1 maps index 6 to today and
        // index 0 to six days back.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, ((int) selectedIndex - days) + 1);
        todayLabel.setText(shortDateFormat.format(calendar.getTime()) + " , " + formatSize(entries.get((int) selectedIndex).b()));
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        chart.getDescription().d(false);
        chart.setTouchEnabled(true);

// disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.parseColor("#3f51b5"));

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        // The line sits on the next hundred above maxValue; for example, 250 gives a line at 300
        // labelled "300MB".
        LimitLine limitLine = new LimitLine(roundUpAxis(maxValue), formatAxisLabel(maxValue));
        limitLine.a(1f);
        limitLine.a(Color.parseColor("#9fa8da"));
        limitLine.d(Color.WHITE);
        limitLine.h(33f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        limitLine.h(10f);
        limitLine.setTypeface(font);

        // A second line at 65% of the same rounded value; for example, maxValue 250 gives 300 *
        // 0.65 = 195.
        LimitLine dashedLine = new LimitLine((float) ((((int) maxValue / 100) + 1) * 100 * 0.65), "");
        dashedLine.a(1f);
        dashedLine.a(Color.parseColor("#9fa8da"));
        dashedLine.d(Color.WHITE);
        dashedLine.h(27f);
        dashedLine.enableDashedLine(10f, 10f, 0f);
        dashedLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        dashedLine.h(10f);
        dashedLine.setTypeface(font);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.m();
        leftAxis.addLimitLine(limitLine);
        leftAxis.addLimitLine(dashedLine);
        // The same rounded-up hundred as the limit line, computed inline.
        leftAxis.d((float) ((((int) maxValue / 100) + 1) * 100));
        leftAxis.c(0f);
        chart.getAxisLeft().i(30f);
        chart.getAxisLeft().a(false);
        chart.getAxisLeft().d(false);
        chart.getAxisRight().d(false);

        chart.getXAxis().d(true);
        chart.getXAxis().a(false);
        chart.getXAxis().e(false);
        chart.getXAxis().d(Color.WHITE);
        chart.getXAxis().h(11f);
        chart.getXAxis().setTypeface(font);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().b(Color.parseColor("#6574c4"));
        chart.getXAxis().a(1f);
        chart.getXAxis().g(10f);
        chart.setExtraBottomOffset(10);
        chart.setExtraTopOffset(30);

        chart.getXAxis().c(-0.2f);
        chart.getXAxis().d(6.2f);

        // Maps each x value to the label built for that day; the modulo keeps the index inside the
        // list, and x 6 gives labels.get(6).
        chart.getXAxis().setValueFormatter(new d() {
            @Override
            public String a(float value, AxisBase axis) {
                return labels.get((int) value % labels.size());
            }
        });

        chart.a(2500);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.d(false);
    }

    /**
     * Returns null without an activity. Otherwise it walks from six days back (i = 7) to today (i
     * = 1), giving each day one entry at x = 7 - i plus one label, but only for a type that
     * matches one of the three tokens; any other type leaves both lists empty.
     */
    private ArrayList<Entry> loadEntries(String type) {
        ArrayList<Entry> values = new ArrayList<>();
        if (getActivity() == null)
            values = null;
        else {

            SharedPreferences prefs = getActivity().getSharedPreferences("monthdata", Context.MODE_PRIVATE);

            // Cleared on every load so that label k lines up with the entry at x = k.
            labels.clear();
            double total = 0;
            for (int i = days; i >= 1; i--) {
                double wifi = 0;
                double mobile = 0;
                double floatTotal = 0;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -i + 1);

                String dateStr = fullDateFormat.format(calendar.getTime());

                if (prefs.contains(dateStr)) {
                    // Get stored data
                    String storedSizes = prefs.getString(dateStr, null);

                    try {
                        JSONObject object = new JSONObject(storedSizes);
                        String stringWifi = object.getString("WIFI_DATA");
                        String stringMobile = object.getString("MOBILE_DATA");

                        // Converts stored bytes to MB; for example, 1048576 gives 1.0.
                        wifi = (Long.parseLong(stringWifi)) / 1024.0d / 1024.0d;
                        mobile = (Long.parseLong(stringMobile)) / 1024.0d / 1024.0d;
                        floatTotal = wifi + mobile;
                    } catch (Exception e) {
                        Logger.error("MonthData", e.getMessage(), e);
                    }
                } else {
                    Logger.debug("Not contains:" + dateStr);
                }
                // Summed before today's override below, so total uses only stored per-day entries.
                total = total + floatTotal;

                // Today's point uses the live "todaydata" counters instead of any stored entry for
                // today's date.
                if (i == 1) {
                    try {
                        SharedPreferences prefs2 = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
                        wifi = prefs2.getLong("WIFI_DATA", 0) / 1024d / 1024d;
                        mobile = prefs2.getLong("MOBILE_DATA", 0) / 1024d / 1024d;
                    } catch (Exception e) {
                        Logger.error("MonthData", e.getMessage(), e);
                        Log.e("crashed", "hello");
                    }
                    floatTotal = wifi + mobile;
                }

                if (type.equals(TYPE_TOTAL)) {
                    if (floatTotal > maxValue) {
                        maxValue = (float) floatTotal;
                    }
                    Logger.error("graph  TOTAL", dateStr + " " + ((days - i) + 1) + " " + floatTotal);
                    values.add(new Entry((days - i), (float) floatTotal));
                    if (i == days) {
                        // The first (oldest) label carries the month, for example "Mar 03", and
                        // later ones only the day, for example "04".
                        labels.add(shortDateFormat.format(calendar.getTime()));
                    } else {
                        labels.add(dayFormat.format(calendar.getTime()));
                    }
                }
                if (type.equals(TYPE_WIFI)) {
                    if (wifi > maxValue) {
                        maxValue = (float) wifi;
                    }
                    Logger.error("graph  WIFI", dateStr + " " + ((days - i) + 1) + " " + wifi);
                    values.add(new Entry((days - i), (float) wifi));
                    if (i == days) {
                        labels.add(shortDateFormat.format(calendar.getTime()));
                    } else {
                        labels.add(dayFormat.format(calendar.getTime()));
                    }
                }
                if (type.equals(TYPE_MOBILE)) {
                    if (mobile > maxValue) {
                        maxValue = (float) mobile;
                    }
                    Logger.error("graph  MOBILE", dateStr + " " + ((days - i) + 1) + " " + mobile);
                    values.add(new Entry((days - i), (float) mobile));
                    if (i == days) {
                        labels.add(shortDateFormat.format(calendar.getTime()));
                    } else {
                        labels.add(dayFormat.format(calendar.getTime()));
                    }
                }

            }

            averageValue = (float) (total / 30);
        }
        return values;
    }

    private void updateChart(ArrayList<Entry> values) {

        // An existing data set keeps its styling and only has its values swapped; otherwise a new
        // set is built, wrapped in LineData and attached.
        if (chart.getData() != null && chart.getData().d() > 0) {

            ((LineDataSet) chart.getData().a(0)).setValues(values);
            chart.getData().b();
            chart.h();
        } else {

            LineDataSet set = new LineDataSet(values, "DataSet 1");

            set.c(Color.WHITE);
            set.h(Color.WHITE);
            set.f(1f);
            set.e(2f);
            set.c(false);
            set.a(9f);
            set.d(true);
            set.c(1.0f);
            set.b(30f);
            set.b(false);
            set.d(Color.WHITE);
            set.a(true);
            set.a(0x33FFFFFF);
            set.i(Color.WHITE);
            set.j(35);
            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(set);
            LineData data = new LineData(iLineDataSets);
            chart.setData(data);
        }
    }

    public void loadAndRender(String type) {
        // Nothing is drawn when no activity is attached, since loadEntries then returns null.
        if (loadEntries(type) != null) {
            entries = loadEntries(type);
            renderChart();
            updateChart(entries);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Keeps the value taken from the tapped entry for renderChart's date label, then tells the
        // listener.
        selectedIndex = e.h();
        if (listener != null)
            listener.onSelectionChanged();
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Rounds to two decimals with Math.round(x * 100) / 100 and prints the float with no space:
     * 1536 gives "1.5GB", 12.5 gives "12.5MB", and 0 or less gives "0MB".
     */
    public String formatSize(float total) {
        String size = "";
        if (total >= 1024) {
            total = Math.round((total / 1024f) * 100f) / 100f;
            size = total + "GB";
        } else if (total > 0 && total < 1024) {
            total = Math.round(total * 100f) / 100f;
            size = total + "MB";
        } else {
            size = "0MB";
        }
        return size;
    }

    public interface ChartSelectionListener {
        void onSelectionChanged();
    }

    /**
     * Both branches step to the next multiple of 100, even from an exact multiple: 250 gives 300,
     * 300 gives 400 and 0 gives 100; NaN passes through unchanged.
     */
    public float roundUpAxis(float val) {
        if (val < 1024) {
            val = (((int) val / 100) + 1) * 100;
        } else if (val >= 1024) {
            val = (((int) val / 100) + 1) * 100;
        }
        return val;
    }

    /**
     * The label shows roundUpAxis's value: in MB below 1024, and at 1024 or more in GB, so 1500
     * gives "1.56GB" for the line drawn at 1600.
     */
    public String formatAxisLabel(float val) {
        String axisMax;
        // Below 1024 this repeats roundUpAxis inline, so 250 gives "300MB"; the final else is
        // reached only for NaN, where both comparisons are false.
        if (val < 1024) {
            axisMax = (((int) val / 100) + 1) * 100 + "MB";
        } else if (val >= 1024) {
            axisMax = formatSize(roundUpAxis(val));
        } else {
            axisMax = val + "MB";
        }
        return axisMax;
    }
}
