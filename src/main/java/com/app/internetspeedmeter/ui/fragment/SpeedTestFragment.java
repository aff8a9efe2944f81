/*
 * Runs the test as a chain. startTest builds one TestResult per loaded site and waits for the icon
 * strip's layout. Then measure walks the results by index. Each step pings the site and starts a
 * download from a Runnable posted to the measure handler. Only the download's onComplete moves to
 * the next index, so sites are measured one after another. After the last site the result list is
 * filled and Start is enabled again.
 */
package com.app.internetspeedmeter.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.bean.TestModule;
import com.app.internetspeedmeter.data.bean.TestResult;
import com.app.internetspeedmeter.data.measure.DownloadSpeedTask;
import com.app.internetspeedmeter.data.measure.SpeedMeasureListener;
import com.app.internetspeedmeter.sites.SiteCallback;
import com.app.internetspeedmeter.sites.SiteRepository;
import com.app.internetspeedmeter.ui.adapter.ModuleAdapter;
import com.app.internetspeedmeter.ui.adapter.ResultAdapter;
import com.app.internetspeedmeter.ui.adapter.ScrollIconAdapter;
import com.app.internetspeedmeter.util.HandlerManager;
import com.app.internetspeedmeter.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The speed-test page: the sites from the server, and on Start each site measured in turn, its
 * ping time and then its download speed, the speeds shown on the icon strip and, at the end, every
 * site's results in a list.
 */
public class SpeedTestFragment extends Fragment {

    private TextView messageView;
    private Button startButton;
    private ModuleAdapter moduleAdapter = new ModuleAdapter();
    private ResultAdapter resultAdapter = new ResultAdapter();
    private ScrollIconAdapter iconAdapter;
    private RecyclerView iconList;
    /**
     * Stays empty until loadSites answers with sites, so a tap on Start before then returns at
     * once.
     */
    private List<TestModule> sites = new ArrayList<>();
    /**
     * Replaced by a new list at every start, with one entry per site in the same order as sites.
     */
    private List<TestResult> results = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speed_test, container, false);
        messageView = rootView.findViewById(R.id.tv_message);
        startButton = rootView.findViewById(R.id.btn_start);
        setupList(rootView.findViewById(R.id.rv_modules), moduleAdapter, LinearLayoutManager.VERTICAL);
        setupList(rootView.findViewById(R.id.rv_results), resultAdapter, LinearLayoutManager.VERTICAL);
        iconList = rootView.findViewById(R.id.rv_icons);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
        // Either the sites fill the module list and the message is hidden, or the no-sites message
        // is shown. In the second case sites keeps its previous value, which is empty on first
        // load.
        SiteRepository.getInstance().loadSites(new SiteCallback<TestModule>() {
            @Override
            public void onSitesLoaded(List<TestModule> loaded) {
                sites = loaded;
                moduleAdapter.setModules(loaded);
                messageView.setVisibility(View.GONE);
            }

            @Override
            public void onNoData() {
                messageView.setText(R.string.no_sites);
                messageView.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }

    /**
     * Each call sets a fresh LinearLayoutManager, so the icon strip gets a new one at every start.
     */
    private void setupList(RecyclerView list, RecyclerView.Adapter adapter, int orientation) {
        list.setLayoutManager(new LinearLayoutManager(getActivity(), orientation, false));
        list.setAdapter(adapter);
    }

    private void startTest() {
        if (sites.isEmpty()) {
            return;
        }
        // Stays disabled until measure runs past the last index, which keeps a second chain from
        // starting over the running one.
        startButton.setEnabled(false);
        results = new ArrayList<>();
        for (TestModule site : sites) {
            TestResult result = new TestResult();
            result.module = site;
            results.add(result);
        }
        // A new adapter starts the strip again at its first site.
        iconAdapter = new ScrollIconAdapter(results);
        setupList(iconList, iconAdapter, LinearLayoutManager.HORIZONTAL);
        // The strip scrolls by its first child's width, so the first site waits for its layout.
        iconList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that later layouts do not start the chain
                // again.
                iconList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                measure(0);
            }
        });
    }

    /**
     * Measures the site at index, and from the download's onComplete calls itself with index + 1.
     * Past the end it publishes the results and re-enables Start. With 3 sites the calls are
     * measure(0), measure(1) and measure(2), and then measure(3) ends the chain.
     */
    private void measure(final int index) {
        if (index >= results.size()) {
            resultAdapter.setResults(results);
            startButton.setEnabled(true);
            return;
        }
        final TestResult result = results.get(index);
        // The strip advances once per measured index, in step with the site whose speeds onMeasure
        // reports.
        iconAdapter.scrollToNext();
        HandlerManager.getMeasureHandler().post(new Runnable() {
            @Override
            public void run() {
                // The ping blocks for up to both timeouts. It runs inside the posted Runnable, so
                // it holds the measure handler rather than this call.
                result.avgPingTime = ping(result.module.getPingUrl());
                new DownloadSpeedTask(result.module.getDownUrl(), HandlerManager.getMainHandler(), new SpeedMeasureListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onMeasure(float value) {
                        // Every sample is kept so that onComplete can average them.
                        result.allTestSpeed.add(value);
                        iconAdapter.showSpeed(value);
                    }

                    @Override
                    public void onComplete() {
                        float sum = 0;
                        for (float speed : result.allTestSpeed) {
                            sum += speed;
                        }
                        // An empty sample list gives 0 instead of the NaN that a float 0/0 would
                        // give. For example, samples 2.0 and 4.0 sum to 6.0 and give 3.0.
                        result.avgSpeed = result.allTestSpeed.isEmpty() ? 0 : sum / result.allTestSpeed.size();
                        // The next site starts only after this one's download has completed.
                        measure(index + 1);
                    }
                }).execute();
            }
        });
    }

    /**
     * The time in ms that the site's ping URL takes to answer, or -1 when it does not answer.
     */
    private int ping(String url) {
        // The clock starts before the connection opens, so the result covers connecting, sending
        // the request and reading the status line.
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 5000 ms, so a site that does not answer can take about 5 s to
            // connect and 5 s more to read before giving -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Only the status is awaited and the body is never read. Any status, even 404, counts
            // as an answer.
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            // Any failure, including a malformed URL or a timeout, is logged and gives -1, and
            // that value is stored as the site's avgPingTime.
            return -1;
        }
        // For example, a start at 1000 and an end at 1230 give 230 ms.
        return (int) (System.currentTimeMillis() - start);
    }
}
