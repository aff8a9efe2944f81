package com.app.internetspeedmeter.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.internetspeedmeter.R;

/**
 * The data-usage page: the 7-day graph above the 30-day list. The list's tabs choose the graph's
 * type, and a tap on the graph makes the list apply its tab again.
 */
public class DataUsageFragment extends Fragment {

    private MonthGraphFragment graph;
    private MonthFragment month;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_usage, container, false);
        // New children are made on every onCreateView, and replace drops the previous pair from
        // the two containers.
        graph = new MonthGraphFragment();
        month = new MonthFragment();
        // Graph taps go to the list, which applies its tab again and, through the listener below,
        // redraws the graph.
        graph.setListener(month);
        month.setListener(new MonthFragment.TabSelectionListener() {
            @Override
            public void onTotalSelected() {
                graph.loadAndRender(MonthGraphFragment.TYPE_TOTAL);
            }

            @Override
            public void onWifiSelected() {
                graph.loadAndRender(MonthGraphFragment.TYPE_WIFI);
            }

            @Override
            public void onMobileSelected() {
                graph.loadAndRender(MonthGraphFragment.TYPE_MOBILE);
            }
        });
        // commit is asynchronous, so the children have no views yet when onCreateView returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.graph_container, graph)
                .replace(R.id.month_container, month)
                .commit();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs before the children resume, so MonthFragment's refresh loop exists by then.
        month.refresh();
        // Each resume shows the mobile tab, whatever tab was chosen before.
        month.selectMobile();
    }
}
