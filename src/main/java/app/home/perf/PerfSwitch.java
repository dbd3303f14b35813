/*
 * Reads PerformanceTestUtils' enabled state once, when this class is initialised, and exposes that
 * cached value through the singleton for HomeFlowMonitor's console output.
 */
package app.home.perf;

import com.bralelix.component.monitor.PerformanceTestUtils;

import org.jetbrains.annotations.NotNull;

public final class PerfSwitch {
    
    @NotNull 
    public static final PerfSwitch INSTANCE = new PerfSwitch();

    public static final boolean enabled = PerformanceTestUtils.INSTANCE.isEnabled();

    public final boolean isEnabled() {
        return enabled;
    }
}
