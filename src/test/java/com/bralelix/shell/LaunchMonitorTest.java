package com.bralelix.shell;

import android.content.Intent;
import android.os.Looper;

import com.bralelix.component.monitor.launch.AELauncherManager;
import com.bralelix.component.monitor.launch.AppLauncherDispatcher;
import com.bralelix.component.monitor.launch.AppLauncherMonitor;
import com.taobao.monitor.adapter.SimpleApmInitiator;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.apm.ApmGlobals;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.monitor.MonitorReporter;
import app.region.CountryManager;
import launch.monitor.LaunchStateListener;
import page.monitor.ProcessClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * InitApm and AppMonitor from the create graph: the APM watches the pages and the app's
 * visibility, and the launch monitor dispatches its nodes.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMonitorTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty in both tests.
     */
    private final List<String> nodes = new ArrayList<>();

    /**
     * Each launch node is recorded as a short name. A visited page is recorded as name:state,
     * which is the form checked below.
     */
    private final LaunchStateListener listener = new LaunchStateListener() {
        public void startProcess() { nodes.add("process"); }
        public void startApplication() { nodes.add("application"); }
        public void finishApplication() { nodes.add("finish"); }
        public void firstFrameDrawn() { nodes.add("frame"); }
        public void firstTabPage() { nodes.add("tab"); }
        public void updateVisitedPages(String pageName, int bizType) { nodes.add(pageName + ":" + bizType); }
    };

    @Test
    public void apmReportsPagesVisibilityAndCountry() {
        // The APM is initialised with the same app key the provider registry hands out.
        assertEquals(ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey(),
                SimpleApmInitiator.getParams().get("onlineAppKey"));
        AppLauncherDispatcher.INSTANCE.addListener(listener);

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Callbacks posted during setup run only when the main looper is idled, so this must come
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ProcessClock.foregroundState);
        // The page listener hands a usable page (state 3) on to the launch monitor.
        assertTrue(nodes.toString(), nodes.contains(MainActivity.class.getName() + ":3"));

        controller.pause().stop();
        // The foreground state goes from 1 while resumed to -1 once stopped.
        assertEquals(-1, ProcessClock.foregroundState);

        CountryManager.getInstance().setCountryCode("FR");
        // The country change reaches the APM only through the main looper, hence the idle before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FR", ApmGlobals.getInstance().getCountry());
    }

    @Test
    public void coldLaunchIsTrackedFromTheFirstActivityToItsUsablePage() {
        // The process start time is set at boot, before any activity exists.
        assertTrue(AppLauncherMonitor.INSTANCE.getProcessStartMillis() > 0);
        assertTrue(MonitorReporter.isRegistered("App_Launch", "launchTimeEx"));
        List<Integer> events = new ArrayList<>();
        AELauncherManager.INSTANCE.addListener((event, key, extra) -> events.add(event));
        // Clearing the hits leaves only this launch's hits to count.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();

        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // First activity created (1005), then its page usable (1006), which ends the launch.
        assertEquals(Arrays.asList(1005, 1006), events);
        assertTrue(AELauncherManager.INSTANCE.isLaunchFinished());
        List<String> nodes = new ArrayList<>();
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            // Launch-monitor hits are picked out by any value equal to "AppLauncherMonitor". Each
            // of them must carry launchType "1".
            if (hit.containsValue("AppLauncherMonitor")) {
                nodes.add(hit.get("launch_node"));
                assertEquals("1", hit.get("launchType"));
            }
        }
        // Process and application start as the launch is reported, the application finished as
        // the first page resumes, then the first page usable.
        assertEquals(Arrays.asList("1", "2", "3", "5"), nodes);
    }
}
