/*
 * Holds one Google Analytics tracker for the app. init reads the tracking id from resources,
 * builds the tracker and turns on exception, advertising-id and automatic activity tracking.
 * sendEvent then sends category/action event hits through that tracker.
 */
package com.app.internetspeedmeter.analytics;

import android.content.Context;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.util.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GaTracker {

    private static GaTracker instance;

    private Tracker tracker;
    private String trackingId;
    private GoogleAnalytics analytics;

    private GaTracker() {
    }

    public static GaTracker getInstance() {
        if (instance == null) {
            synchronized (GaTracker.class) {
                if (instance == null) {
                    instance = new GaTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new tracker and replaces the previous one; sendEvent fails on a null
     * tracker if this has not run yet.
     */
    public void init(Context context) {
        trackingId = context.getResources().getString(R.string.ga_tracker_id);
        Logger.info("trackId =" + trackingId);
        analytics = GoogleAnalytics.getInstance(context);
        // The argument is in seconds, so hits queued on the device are dispatched every 2000
        // seconds.
        analytics.setLocalDispatchPeriod(2000);
        tracker = analytics.newTracker(trackingId);
        tracker.enableExceptionReporting(true);
        //set true to collect mobile device id
        tracker.enableAdvertisingIdCollection(true);
        //collect page view
        tracker.enableAutoActivityTracking(true);
    }

    public void sendEvent(String category, String action) {
        Logger.debug(category + " " + action);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
