package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.module.process.MultiProcessManager;
import com.ut.mini.multiprocess.SubProcessUTTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.track.util.TrackUtil;

/** UT analytics as the start's UTAnalytics task set it up through TrackerInit; the sub-process bridge. */
@RunWith(RobolectricTestRunner.class)
public class TrackerInitTest {

    /**
     * No setup here: everything asserted below was configured by the app's own start under
     * Robolectric, so a change to that start shows up in this test.
     */
    @Test
    public void startSetsUpAnalyticsWithTheAppsKeyAndExposureMode() {
        Application app = RuntimeEnvironment.getApplication();
        UTAnalytics ut = UTAnalytics.getInstance();
        assertEquals(app, ut.getApplication());
        assertEquals(ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey(),
                ut.getUTApplication().getUTRequestAuthInstance().getAppkey());
        // The app keeps UT's crash handler off and does not let UT track pages on its own.
        assertTrue(ut.getUTApplication().isUTCrashHandlerDisable());
        assertFalse(ut.isAutoPageTrack());
        // "ut_exposure" ships "exposure": "new".
        assertFalse(TrackUtil.useCustomHitBuilder);
        // one process: no sub-process proxy
        assertNull(MultiProcessManager.getMultiProcessAdapter());
    }

    @Test
    public void aUiSubProcessPageReachesTheMainTracker() {
        AppConfig settings = ProviderRegistry.getProvider(AppConfig.class);
        // Reporting a non-UI process in multi-process mode is what makes initMultiProcess install
        // the sub-process adapter; app key, channel and context come from the real settings.
        TrackerInit.initMultiProcess(new AppConfig() {
            public boolean isMultiProcess() { return true; }
            public boolean isUiProcess() { return false; }
            public String getAppKey() { return settings.getAppKey(); }
            public String getUTChannel() { return settings.getUTChannel(); }
            public boolean isUTLogEnable() { return false; }
            public boolean isDebugMode() { return false; }
            public Context getContext() { return settings.getContext(); }
        });
        assertNotNull(MultiProcessManager.getMultiProcessAdapter());

        UTTracker main = UTAnalytics.getInstance().getDefaultTracker();
        // Clears earlier hits so that only hits sent from here on are counted.
        main.clearSentHits();
        SubProcessUTTracker sub = new SubProcessUTTracker();
        Object page = new Object();
        sub.pageAppear(page, "Page_H5");
        sub.pageDisAppear(page);
        // only this page's hits: the start's security token init reports to the main tracker on its own thread
        List<Map<String, String>> hits = main.getSentHits().stream()
                .filter(hit -> "Page_H5".equals(hit.get("PAGE"))).collect(Collectors.toList());
        // Appear and disappear of one page produce a single hit, not two; the hit list is the
        // failure message.
        assertEquals(hits.toString(), 1, hits.size());
        assertEquals("2001", hits.get(0).get("EVENTID"));
    }
}
