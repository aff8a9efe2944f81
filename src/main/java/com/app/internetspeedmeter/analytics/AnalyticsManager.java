/*
 * Thin app-facing wrapper over the GaTracker singleton that turns app actions into event hits with
 * fixed category and action strings.
 */
package com.app.internetspeedmeter.analytics;

import com.app.internetspeedmeter.SpeedApplication;

public class AnalyticsManager {
    private static AnalyticsManager instance;

    private AnalyticsManager() { }

    private GaTracker gaTracker;

    /**
     * Created on first call; the synchronized block keeps two threads from both constructing an
     * instance.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any track method, because those call gaTracker, which stays null until this
     * sets it.
     */
    public void init(SpeedApplication application) {
        GaTracker.getInstance().init(application.getApplicationContext());
        gaTracker = GaTracker.getInstance();
    }

    public void trackAppResume() {
        gaTracker.sendEvent("LJ_APPLICATION_EXECUTION", "LJ_APP_RESUME");
    }

    public void trackColorEggClick() {
        gaTracker.sendEvent("LJ_USER_BEHAVIOR", "LJ_CLICK_COLOREGG");
    }

    public void trackUserBehavior(String action) {
        gaTracker.sendEvent("LJ_USER_BEHAVIOR", action);
    }

}
