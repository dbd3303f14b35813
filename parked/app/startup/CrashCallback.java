/*
 * Callback contract for crash capture: add, configure with filter, and report a name.
 */
package app.startup;

/**
 * 崩溃捕获 回调
 */
public interface CrashCallback{

    void addCallback(TrackPage trackPage);

    void configure(boolean filter,TrackPage trackPage);

    String getName();
}
