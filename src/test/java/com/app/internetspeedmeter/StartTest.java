/*
 * Launches the main activity once and checks what start-up leaves behind: two pager pages with
 * both tab titles, DataService started, the main handler created, and analytics, MobVista and
 * AdMob set up as seen in their log tags.
 */
package com.app.internetspeedmeter;

import static com.app.internetspeedmeter.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.app.internetspeedmeter.service.DataService;
import com.app.internetspeedmeter.ui.activity.MainActivity;
import com.app.internetspeedmeter.util.HandlerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsBothPagesAndStartsTheServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = AppHost.launch().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // AppHost joins all texts in the strip, so the contains checks find both titles without
        // fixing their order.
        String strip = AppHost.texts(activity.findViewById(R.id.tab_strip));
        assertTrue(strip, strip.contains("Speed Test") && strip.contains("Data Usage"));

        // The first service started on the application must be DataService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), service.getComponent().getClassName());
        assertNotNull(HandlerManager.getMainHandler());
        assertTrue(logs("Tracker").contains("action=LJ_APP_RESUME"));
        assertTrue(logs("Tracker").contains("category=LJ_APPLICATION_EXECUTION"));
        // The MobVista log must carry the app's package as its application ID.
        assertTrue(logs("MobVistaSDK").contains("applicationID=com.app.internetspeedmeter"));
        assertTrue(logs("MobileAds").contains(app.getString(R.string.admob_app_id)));
    }
}
