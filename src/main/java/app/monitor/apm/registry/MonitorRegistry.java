/*
 * Picks the page listener: the static delegate when one is set, otherwise the PageMonitor
 * singleton.
 */
package app.monitor.apm.registry;

import page.monitor.PageMonitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MonitorRegistry {

    @Nullable
    public static PageListener delegate;
    public static final MonitorRegistry instance = new MonitorRegistry();

    @NotNull
    public final PageListener getMonitor() {
        // Read once into a local so the null check and the return use the same value.
        PageListener current = delegate;
        return current == null ? PageMonitor.INSTANCE : current;
    }
}
