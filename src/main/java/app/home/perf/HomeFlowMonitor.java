/*
 * Records home-screen launch, display and cache-timing values in static fields shared across the
 * process. Each public logging method first returns when disabled is set or MockGate reports
 * inactive. It then stores or measures a value, and prints a tagged line to standard output only
 * when PerfSwitch is on. The cache methods pair up: startDbCacheParse stores parseRecord, which
 * endDbCacheParse stops and prints, and the load pair does the same with loadRecord.
 */
package app.home.perf;

import com.bralelix.common.util.TimeTracer;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.home.mock.MockGate;

public final class HomeFlowMonitor {
    
    @NotNull 
    public static final HomeFlowMonitor INSTANCE = new HomeFlowMonitor();

    @NotNull
    public static String tag = "HomeFlowMonitor";

    public static boolean disabled;

    /**
     * Written by startDbCacheParse and read by endDbCacheParse; a second start before the end
     * replaces the record and the earlier timing is lost.
     */
    public static TimeTracer.TimeRecord parseRecord;

    public static TimeTracer.TimeRecord loadRecord;

    /**
     * These three fields hold the last values passed to logLaunchEvent and logDisplayEvent, which
     * store "0" in place of a null argument.
     */
    @NotNull
    public static String launchDuration = "0";

    @NotNull
    public static String interactiveTime = "0";
    @NotNull
    public static String displayDuration = "0";

    static {
        new HashMap<>();
    }

    @NotNull
    public final String getTag() {
        return tag;
    }

    public final void onIdle(int bytes) {
    }

    public final void logLaunchEvent(@Nullable String launchDuration,
                                     @Nullable String interactiveTime) {
        if (disabled) return;
        if (!MockGate.INSTANCE.isActive()) return;
        
        // The parameters shadow the static fields of the same names, so the targets must be
        // class-qualified or the assignments would only change the locals.
        HomeFlowMonitor.launchDuration = launchDuration != null ? launchDuration : "0";
        HomeFlowMonitor.interactiveTime = interactiveTime != null ? interactiveTime : "0";
        
        if (PerfSwitch.INSTANCE.isEnabled()) {
            System.out.println(tag + ": APMLaunchEvent: LaunchDuration = " + HomeFlowMonitor.launchDuration + ", interactiveTime = " + HomeFlowMonitor.interactiveTime);
        }
    }

    public final void logDisplayEvent(@Nullable String displayDuration) {
        if (disabled) return;
        if (!MockGate.INSTANCE.isActive()) return;
        
        HomeFlowMonitor.displayDuration = displayDuration != null ? displayDuration : "0";
        
        if (PerfSwitch.INSTANCE.isEnabled()) {
            System.out.println(tag + ": APMDisplayEvent: displayDuration = " + HomeFlowMonitor.displayDuration);
        }
    }
    public final void startDbCacheParse() {
        if (disabled) return;
        if (!MockGate.INSTANCE.isActive()) return;
        
        if (PerfSwitch.INSTANCE.isEnabled()) {
            System.out.println(tag + ": LaunchPreRequester.parseDBCacheStart");
        }
        parseRecord = TimeTracer.start("LaunchPreRequester.startDBCacheParse");
    }

    public final void startDbCacheLoad() {
        if (disabled) return;
        if (!MockGate.INSTANCE.isActive()) return;
        
        if (PerfSwitch.INSTANCE.isEnabled()) {
            System.out.println(tag + ": LaunchPreRequester.loadDBCacheStart");
        }
        loadRecord = TimeTracer.start("LaunchPreRequester.loadDBCacheStart");
    }

    public final void endDbCacheParse() {
        if (disabled) return;
        if (!MockGate.INSTANCE.isActive()) return;
        
        // The record is stopped even when PerfSwitch is off, so timing does not depend on
        // printing; with no prior start, null is passed here and "null" is printed as the cost.
        TimeTracer.stop(parseRecord);
        if (PerfSwitch.INSTANCE.isEnabled()) {
            System.out.println(tag + ": LaunchPreRequester.parseDBCacheEnd cost   " + (parseRecord != null ? parseRecord.getCostTime() : null) + "ms");
        }
    }

    public final void endDbCacheLoad() {
        if (disabled) return;
        if (!MockGate.INSTANCE.isActive()) return;
        
        TimeTracer.stop(loadRecord);
        if (PerfSwitch.INSTANCE.isEnabled()) {
            System.out.println(tag + ": LaunchPreRequester.loadDBCacheEnd cost   " + (loadRecord != null ? loadRecord.getCostTime() : null) + "ms");
        }
    }
}
