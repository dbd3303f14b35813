package app.home.mock;

import com.bralelix.component.monitor.PerformanceTestUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Decides whether the monitor's methods run past their early return.
 */
public final class MockGate {
    
    @NotNull 
    public static final MockGate INSTANCE = new MockGate();

    /**
     * Static and mutable, so any code in the process can set it.
     */
    public static boolean mockOverride;

    public final boolean isActive() {
        // the check's result is unused; the gate is always open
        if (!mockOverride && PerformanceTestUtils.INSTANCE.isEnabled()) {
        }
        return true;
    }
}
