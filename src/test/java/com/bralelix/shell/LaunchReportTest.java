package com.bralelix.shell;

import android.os.Looper;

import com.bralelix.component.monitor.launch.AELauncherManager;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the start: the first page-loaded launch event (1006 to 1008) ends the launcher's
 * listening, and 5 s later the launch task report goes out once, with the tasks that ran.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchReportTest {

    /**
     * A hit counts when ARG1 is "LaunchTaskInfo" or any of its values equals that. A hit matching
     * both tests is still added once.
     */
    private static List<Map<String, String>> launchReports() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("LaunchTaskInfo".equals(hit.get("ARG1")) || hit.containsValue("LaunchTaskInfo")) {
                out.add(hit);
            }
        }
        return out;
    }

    @Test
    public void firstPageLoadedSendsTheLaunchTaskReportOnce() {
        // Forces the application to boot, so the launch tasks have run and been timed before the
        // report.
        RuntimeEnvironment.getApplication();
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();

        AELauncherManager.INSTANCE.dispatchLaunchNode(1006, "com.bralelix.shell.MainActivity", null);
        // A second page-loaded event after listening has ended must not send another report, hence
        // the size of 1 below.
        AELauncherManager.INSTANCE.dispatchLaunchNode(1007, "com.bralelix.shell.MainActivity", null);
        // Advances the clock past the 5 s delay before the report goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        List<Map<String, String>> reports = launchReports();
        assertEquals(1, reports.size());
        // String.valueOf turns a missing taskInfo into "null", so the contains checks fail with a
        // message instead of throwing.
        String taskInfo = String.valueOf(reports.get(0).get("taskInfo"));
        assertTrue(taskInfo, taskInfo.contains("taskName: JsonUtil"));
        assertTrue(taskInfo, taskInfo.contains("taskName: EventCenter"));
    }
}
