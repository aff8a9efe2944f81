/*
 * Robolectric tests for the services around the main screen: the language dialog, the splash-ad
 * fallback from Facebook to AdMob, analytics hits, the notification flag and the status bar.
 * Results are checked through preferences, started intents, window flags and the log lines
 * captured under a tag. The language test traps the process exit with a security manager. reset
 * removes that manager after every test and turns off the forced AdMob fill.
 */
package com.app.internetspeedmeter;

import static com.app.internetspeedmeter.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.app.internetspeedmeter.ads.SplashAds;
import com.app.internetspeedmeter.analytics.AnalyticsManager;
import com.app.internetspeedmeter.ui.activity.MainActivity;
import com.app.internetspeedmeter.util.AppUtils;
import com.app.internetspeedmeter.util.Prefs;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // This runs even when an assertion failed mid-test, so the exit-trapping manager cannot
        // reach later tests.
        System.setSecurityManager(null);
        // The forced fill is static, so leaving it on would let a later test's AdMob splash
        // succeed.
        InterstitialAd.setFilledForTest(false);
    }

    private String tabTitles(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The two titles are joined with " | " so that one assertion checks both in page order.
        return pager.getAdapter().getPageTitle(0) + " | " + pager.getAdapter().getPageTitle(1);
    }

    @Test
    public void languageIsChosenSavedAndAppliedAtTheNextStart() throws Exception {
        MainActivity activity = AppHost.launch().get();
        // Item 0 is the menu's only item, the language entry.
        shadowOf(activity).clickMenuItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Before any choice the dialog checks position 0. The tap then picks position 1.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);

        // The trapped exit throws out of the click handler, so the saved value and the restart
        // intent checked below must have been produced before it.
        assertEquals("exit 0", pressOk(dialog));
        // Position 1 is stored as the code "in", and at the next launch the titles are in
        // Indonesian.
        assertEquals("in", Prefs.getString(app, "saveLanguage", null));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Together the two flags start a new task and clear the old one, so only the restarted
        // activity remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // The new launch applies the saved language in onCreate before inflating, and that is what
        // changes the titles.
        MainActivity restarted = AppHost.launch().get();
        assertEquals("Tes Kecepatan | Penggunaan Data", tabTitles(restarted));

        // OK with no item tapped keeps the saved language, not the device's.
        shadowOf(restarted).clickMenuItem(0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog now checks the saved language's position, 1, instead of 0.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        assertEquals("exit 0", pressOk(dialog));
        assertEquals("in", Prefs.getString(app, "saveLanguage", null));
    }

    /**
     * Presses the dialog's OK. changeLanguage ends the process; the exit is trapped here.
     */
    private static String pressOk(AlertDialog dialog) {
        // checkExit throws instead of exiting. The empty checkPermission allows everything else,
        // including setting the manager back to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String exit = "";
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper also traps an exit that is posted after the click rather than
            // called during it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } catch (SecurityException e) {
            // The message carries the status, for example "exit 0". With no exit the method
            // returns an empty string, which fails the callers' equality checks.
            exit = e.getMessage();
        }
        System.setSecurityManager(null);
        return exit;
    }

    @Test
    public void splashTriesFacebookThenAdMob() throws Exception {
        AppHost.launch();
        // The looper runs, with a limit of 15, until the AdMob failure is logged, so both splash
        // attempts have finished.
        AppHost.runLooper(15, () -> logs("SpeedMeter").contains("splash requestAdmob failed"));
        String log = logs("SpeedMeter");
        // The Facebook failure must come first. The trailing newline picks out the plain AdMob
        // request line, not its "failed" variant.
        assertTrue(log, log.indexOf("AD splash fb failed") < log.indexOf("splash requestAdmob\n"));
        assertTrue(log, log.contains("splash requestAdmob failed 3"));
        // A failed load never shows the interstitial, so nothing is logged under InterstitialAd.
        assertEquals("", logs("InterstitialAd"));

        InterstitialAd.setFilledForTest(true);
        SplashAds.showAdmobSplash(app);
        // With the fill forced, nothing is shown after the first run of the looper. The show line
        // appears only after the further run, so showing is delayed, not immediate.
        AppHost.runLooper(1, () -> false);
        assertEquals("", logs("InterstitialAd"));
        AppHost.runLooper(2, () -> false);
        // Exactly one show line is logged, and it carries the splash unit id.
        assertEquals("show " + app.getString(R.string.admob_splash_id) + "\n", logs("InterstitialAd"));
    }

    @Test
    public void analyticsNotificationStateAndStatusBar() throws Exception {
        AnalyticsManager.getInstance().trackColorEggClick();
        AnalyticsManager.getInstance().trackUserBehavior("LJ_CLICK_START");
        String hits = logs("Tracker");
        // Both clicks are reported as actions, and the hits include the LJ_USER_BEHAVIOR category.
        assertTrue(hits, hits.contains("action=LJ_CLICK_COLOREGG") && hits.contains("action=LJ_CLICK_START"));
        assertTrue(hits, hits.contains("category=LJ_USER_BEHAVIOR"));

        AppUtils.saveNotificationState(app, true);
        // The state is stored as a boolean under notification_state in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("notification_state", false));

        // From API 21 on the status bar is left as it is.
        MainActivity activity = AppHost.launch().get();
        // The mask tests only the translucent-status bit, so other window flags may be set.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
