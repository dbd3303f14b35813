package com.bralelix.shell;

import android.app.Application;

import com.bralelix.common.util.TimeTracer;
import com.bralelix.module.launcher.monitor.AELaunchMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.config2.ConfigManager;
import app.env.DualProvider;
import app.env.ProviderRegistry;
import app.util.Logger;
import app.service.RipperSingleton;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.ut.mini.UTAnalytics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * App start: MainApplication boots and the launcher runs the attach and create graphs in
 * dependency order, each task doing its work.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // The tasks of the two graphs that are in the app now; the others (their modules still
    // parked) are provided by name once they join, and their followers still wait for them.
    private static final String[] ATTACH = {"JsonUtil", "LoggerBuilder", "Ripper", "ConfigHelper",
            "InitAddressTask", "CurrencyStage0", "Language"};
    private static final String[] CREATE = {"EventCenter", "UTAnalytics", "InitOrangeTask",
            "GdmSecurityGuard", "Push", "NetWorkUtil", "Painter", "PainterListener", "SecurityBridge",
            "AbTest", "MotuCrashReporter", "LoadModules", "TLog", "Nav", "GlobalReceiver", "Traffic",
            "Network", "GdmRefreshToken", "InitAddressStage2Task", "InitApm", "AppMonitor"};

    @Test
    public void bootRunsBothGraphsInDependencyOrder() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);

        Map<String, TimeTracer.TimeRecord> records = new HashMap<>();
        for (TimeTracer.TimeRecord record : AELaunchMonitor.INSTANCE.getTimeRecords()) {
            records.put(record.name, record);
        }
        for (String id : ATTACH) {
            assertNotNull("attach task ran: " + id, records.get(id));
        }
        for (String id : CREATE) {
            assertNotNull("create task ran: " + id, records.get(id));
        }
        // Ripper, then InitAddressTask, then CurrencyStage0; EventCenter, then Network, then
        // GdmSecurityGuard, NetWorkUtil and Painter; GdmSecurityGuard, then TLog; Painter, then PainterListener
        // and SecurityBridge; UTAnalytics
        // first for its followers; the attach graph ends before the create graph starts.
        assertOrder(records, "Ripper", "InitAddressTask");
        assertOrder(records, "InitAddressTask", "CurrencyStage0");
        assertOrder(records, "InitAddressTask", "Language");
        assertOrder(records, "EventCenter", "Network");
        assertOrder(records, "Network", "GdmSecurityGuard");
        assertOrder(records, "Network", "Painter");
        assertOrder(records, "GdmSecurityGuard", "GdmRefreshToken");
        assertOrder(records, "EventCenter", "NetWorkUtil");
        assertOrder(records, "EventCenter", "GlobalReceiver");
        assertOrder(records, "EventCenter", "Painter");
        assertOrder(records, "Painter", "PainterListener");
        assertOrder(records, "Painter", "SecurityBridge");
        assertOrder(records, "EventCenter", "GdmSecurityGuard");
        assertOrder(records, "GdmSecurityGuard", "TLog");
        assertOrder(records, "UTAnalytics", "AbTest");
        assertOrder(records, "UTAnalytics", "LoadModules");
        assertOrder(records, "UTAnalytics", "MotuCrashReporter");
        for (String attach : ATTACH) {
            for (String create : CREATE) {
                assertOrder(records, attach, create);
            }
        }

        // Work of the initialisers and tasks: the provider registry with the environment config,
        // the app config (ConfigHelper), the log (LoggerBuilder), the module services (Ripper),
        // UT analytics, Security Guard, the crash reporter.
        assertTrue(ProviderRegistry.initialized);
        assertNotNull(ProviderRegistry.getProvider(DualProvider.class));
        assertNotNull(ConfigManager.getInstance().getConfigInfo());
        assertNotNull(Logger.printer);
        assertTrue(RipperSingleton.getInstance().getApplication() != null);
        assertTrue(UTAnalytics.getInstance().getApplication() == app);
        assertTrue(SecurityGuardManager.getInitializer().isInitialized());
        assertTrue(MotuCrashReporter.getInstance().isEnabled());
    }

    private static void assertOrder(Map<String, TimeTracer.TimeRecord> records, String first, String second) {
        assertTrue(first + " ends before " + second + " starts",
                records.get(first).endTime <= records.get(second).startTime);
    }
}
