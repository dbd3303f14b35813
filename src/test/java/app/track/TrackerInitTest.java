package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taobao.orange.OConfig;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.module.process.MultiProcessManager;
import com.ut.mini.multiprocess.SubProcessUTTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.base.AppGlobals;
import app.env.ProviderRegistry;
import app.track.util.TrackUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerInitTest {

    static class UtSettings implements AppConfig {
        public boolean isMultiProcess() { return true; }
        public boolean isUiProcess() { return false; }
        public String getAppKey() { return "ut-key"; }
        public String getUTChannel() { return "play"; }
        public boolean isUTLogEnable() { return false; }
        public boolean isDebugMode() { return false; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    @After
    public void leaveRegistryUninitialized() {
        ProviderRegistry.initialized = false;
    }

    @Test
    public void trackerStartsAnalyticsAndCarriesSubProcessPagesToTheMainTracker() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setAppContext(app);
        ProviderRegistry.initialized = false;
        ProviderRegistry.getInstance().init(app, new UtSettings());
        OrangeConfig.getInstance().init(app, new OConfig.Builder().build());
        TrackUtil.useCustomHitBuilder = true;

        TrackerInit.initTracker();

        UTAnalytics ut = UTAnalytics.getInstance();
        assertEquals(app, ut.getApplication());
        assertEquals("play", ut.getUTApplication().getUTChannel());
        assertEquals("ut-key", ut.getUTApplication().getUTRequestAuthInstance().getAppkey());
        assertTrue(ut.getUTApplication().isUTCrashHandlerDisable());
        assertFalse(ut.isAutoPageTrack());
        // "ut_exposure" ships "exposure": "new".
        assertFalse(TrackUtil.useCustomHitBuilder);
        assertNotNull(MultiProcessManager.getMultiProcessAdapter());

        // A page of a UI sub process reaches the main tracker through the proxy.
        UTTracker main = ut.getDefaultTracker();
        main.clearSentHits();
        SubProcessUTTracker sub = new SubProcessUTTracker();
        Object page = new Object();
        sub.pageAppear(page, "Page_H5");
        sub.pageDisAppear(page);
        List<Map<String, String>> hits = main.getSentHits();
        assertEquals(1, hits.size());
        assertEquals("Page_H5", hits.get(0).get("PAGE"));
        assertEquals("2001", hits.get(0).get("EVENTID"));
    }
}
