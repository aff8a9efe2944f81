/*
 * Builds the launch screen in a fixed order: the saved language first, then the layout and status
 * bar, then a ViewPager of the speed-test and data-usage pages, and the Facebook splash ad last.
 * Each resume is reported to analytics. The options menu leads only to the language dialog.
 */
package com.app.internetspeedmeter.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.ads.SplashAds;
import com.app.internetspeedmeter.analytics.AnalyticsManager;
import com.app.internetspeedmeter.ui.adapter.TabPagerAdapter;
import com.app.internetspeedmeter.ui.fragment.DataUsageFragment;
import com.app.internetspeedmeter.ui.fragment.SpeedTestFragment;
import com.app.internetspeedmeter.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: two pages, the speed test and the data usage, under a tab strip.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language must be applied before any view is inflated.
        AppUtils.loadSavedLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.setTranslucentStatusBar(this, getResources().getColor(R.color.colorPrimaryDark));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SpeedTestFragment());
        fragments.add(new DataUsageFragment());
        // The adapter reads titles in the same order as fragments, so title 0 names the speed test
        // and title 1 the data usage.
        List<String> titles = Arrays.asList(getString(R.string.tab_speed_test), getString(R.string.tab_data_usage));
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));

        SplashAds.showFacebookSplash(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume is tracked, not just the first start; StartTest expects LJ_APP_RESUME in
        // the tracker log.
        AnalyticsManager.getInstance().trackAppResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single item is added without an id, so onOptionsItemSelected does not tell items
        // apart and any selection opens the language dialog.
        menu.add(R.string.action_language);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppUtils.showLanguageDialog(this);
        return true;
    }
}
