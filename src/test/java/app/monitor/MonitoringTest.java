package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bralelix.component.monitor.launch.AELauncherManager;
import com.bralelix.component.performance.DeviceEvaluateManager;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import launch.monitor.EventCallback;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sent hits pile up across calls. Clearing them means lastScoreEvent sees only this test's
        // events.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
    }

    /**
     * commit() writes synchronously, so the coefficients are stored before the next score reads
     * them.
     */
    private void setCoefficients(String json) {
        app.getSharedPreferences("launcher_config_sp", Context.MODE_PRIVATE).edit()
                .putString("device_score_coef", json).commit();
    }

    private Map<String, String> lastScoreEvent() {
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        // This throws on an empty list, so a score computation that sends no hit fails here.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("Device_Native_Score", hit.get("ARG1"));
        return hit;
    }

    @Test
    public void nativeScoreUsesConfiguredCoefficientsAndIsClampedAndCached() {
        // With every coefficient 0, the score is just the intercept: 42.
        setCoefficients("{\"cpuScoreCoef\":0,\"densityScoreCoef\":0,\"memoryScoreCoef\":0,\"intercept\":42}");
        assertEquals(42f, DeviceEvaluateManager.INSTANCE.calculateNativeScore(), 0.001f);
        assertEquals("42.0", lastScoreEvent().get("deviceNativeScore"));

        setCoefficients("{\"cpuScoreCoef\":0,\"densityScoreCoef\":0,\"memoryScoreCoef\":0,\"intercept\":500}");
        // An intercept of 500 is clamped down to 100, and -5 is clamped up to 1, so the score
        // stays within 1 to 100.
        assertEquals(100f, DeviceEvaluateManager.INSTANCE.calculateNativeScore(), 0.001f);
        setCoefficients("{\"cpuScoreCoef\":0,\"densityScoreCoef\":0,\"memoryScoreCoef\":0,\"intercept\":-5}");
        assertEquals(1f, DeviceEvaluateManager.INSTANCE.calculateNativeScore(), 0.001f);

        // The evaluator has no model score, so saving computes the native score to cache.
        setCoefficients("{\"cpuScoreCoef\":0,\"densityScoreCoef\":0,\"memoryScoreCoef\":0,\"intercept\":42}");
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
        DeviceEvaluateManager.INSTANCE.savePerformanceInfo(true);
        assertEquals("42.0", lastScoreEvent().get("deviceNativeScore"));
    }

    @Test
    public void switchedOffNativeCalculationKeepsTheEvaluatorScore() {
        // With "on": false the formula is skipped, so the intercept 42 is ignored and the
        // evaluator's own score of 80 comes back.
        setCoefficients("{\"on\":false,\"intercept\":42}");
        assertEquals(80f, DeviceEvaluateManager.INSTANCE.calculateNativeScore(), 0.001f);
        assertEquals("false", lastScoreEvent().get("nativeCalculate"));
    }

    @Test
    public void lowScoreThresholdComesFromLauncherConfig() {
        // 10 is also the value the finally block restores, so later tests see the same threshold.
        assertEquals(10, DeviceEvaluateManager.INSTANCE.getLowScoreThreshold());
        assertFalse(DeviceEvaluateManager.INSTANCE.isLowScoreDevice()
                && DeviceEvaluateManager.INSTANCE.getDeviceLevel() > 1);
        OrangeConfig.getInstance().updateConfigs("launcher_config", Collections.singletonMap("deviceLowScore", "95"));
        // The Orange config is process-wide. The finally block puts 10 back even when the assert
        // fails.
        try {
            assertEquals(95, DeviceEvaluateManager.INSTANCE.getLowScoreThreshold());
        } finally {
            OrangeConfig.getInstance().updateConfigs("launcher_config", Collections.singletonMap("deviceLowScore", "10"));
        }
    }

    @Test
    public void launchNodesReachRegisteredListenersOnceAndMarkLaunchFinished() {
        List<Integer> nodes = new ArrayList<>();
        EventCallback listener = (code, msg, extra) -> nodes.add(code);
        AELauncherManager.INSTANCE.register(listener);
        // The listener is registered twice, yet the expected list below has each node once.
        AELauncherManager.INSTANCE.register(listener);
        AELauncherManager.INSTANCE.track(1005, "MainActivity", null);
        assertFalse(AELauncherManager.INSTANCE.isLaunchFinished());
        // Node 1006 is the one that marks the launch finished; 1005 does not.
        AELauncherManager.INSTANCE.track(1006, "MainActivity", null);
        assertTrue(AELauncherManager.INSTANCE.isLaunchFinished());
        AELauncherManager.INSTANCE.unregister(listener);
        // This is sent after unregistering, so 1008 must not reach the list.
        AELauncherManager.INSTANCE.track(1008, "MainActivity", null);
        assertEquals(java.util.Arrays.asList(1005, 1006), nodes);
    }
}
