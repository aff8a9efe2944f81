/*
 * Sets up process-wide services at startup: onCreate stores the running instance for static
 * access, prepares the shared handlers, starts analytics and the app initializer, then configures
 * the MobVista SDK and AdMob with ids from string resources; attachBaseContext runs earlier and
 * records the package name.
 */
package com.app.internetspeedmeter;

import android.app.Application;
import android.content.Context;

import com.app.internetspeedmeter.analytics.AnalyticsManager;
import com.app.internetspeedmeter.util.AppInitializer;
import com.app.internetspeedmeter.util.HandlerManager;
import com.google.android.gms.ads.MobileAds;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import java.util.Map;

/**
 * Customize the application
 */
public class SpeedApplication extends Application {
    private static SpeedApplication instance;

    private String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so getInstance is non-null for all code called after this
        // point; before onCreate it returns null.
        instance = this;
        HandlerManager.initHandlers();
        // Must come before any AnalyticsManager track call, because those send through the tracker
        // that this call sets up.
        AnalyticsManager.getInstance().init(this);
        new AppInitializer().init(this);

        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> map = mobVistaSDK.getMVConfigurationMap(getResources().getString(R.string.mobvista_app_id), getResources().getString(R.string.mobvista_app_key));
        map.put("applicationID", "com.app.internetspeedmeter");
        /** initialize configure */
        mobVistaSDK.init(map, this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        packageName = base.getPackageName();
    }

    public static SpeedApplication getInstance() {
        return instance;
    }

}
