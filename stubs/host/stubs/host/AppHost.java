package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.service.DataService;
import com.app.internetspeedmeter.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a start, as a phone would do it: Robolectric stands in for Android. It starts
 * the replacement server (unless -Dhost.mode=noserver), launches the app's launcher
 * activity, creates the service that the app starts, runs the main looper, presses the speed-test
 * page's Start button when it has sites, and prints the text that each page shows.
 */
public class AppHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, in steps of 100 ms of its clock and of real time, until the condition
     * holds or the seconds run out.
     */
    public static void runLooper(double seconds, BooleanSupplier until) throws InterruptedException {
        for (int step = 0; step < seconds * 10 && !until.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * The texts that a view shows: a horizontal row on one line, anything else a line a child.
     */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return "";
        }
        ViewGroup group = (ViewGroup) view;
        boolean row = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = texts(group.getChildAt(i)).trim();
            if (!text.isEmpty()) {
                out.append(out.length() == 0 ? "" : row ? " | " : "\n").append(text);
            }
        }
        return out.toString();
    }

    /**
     * Launches the app's launcher activity and runs the main looper until its pages are made.
     */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        // Frames come only as the looper's clock is run, as on a phone: a view that animates
        // without end would otherwise keep the looper from ever being idle.
        ShadowChoreographer.setPaused(true);
        // The host has no Google Play services, which the ad SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        runLooper(5, () -> pager.getChildCount() > 2);
        return controller;
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w480dp-h3000dp")
    public static class Screen {
        @Test
        public void start() throws Exception {
            if (!"noserver".equals(System.getProperty("host.mode"))) {
                ReplacementServer.start();
            }
            final MainActivity activity = launch().get();
            Application app = RuntimeEnvironment.getApplication();
            Intent service = shadowOf(app).getNextStartedService();
            Robolectric.buildService(DataService.class, service).create().startCommand(0, 1);
            final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            runLooper(5, () -> texts(pager).contains("Site"));
            final View start = activity.findViewById(R.id.btn_start);
            if (texts(pager).contains("Site")) {
                start.performClick();
                runLooper(60, () -> start.isEnabled());
            }
            runLooper(3, () -> false);
            System.out.println("== Tab strip: " + texts(activity.findViewById(R.id.tab_strip)).replace("\n", " | "));
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
                System.out.println("== Page " + pager.getAdapter().getPageTitle(page));
                System.out.println(texts(fragment.getView()));
            }
            ReplacementServer.stop();
        }
    }
}
