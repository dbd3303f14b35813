package app.startup.catcher;

import com.alibaba.motu.crashreporter.CatcherManager;

/**
 * A rule of the crash reporter that lets an uncaught exception of some threads be ignored.
 */
public interface ThreadIgnoreRule extends CatcherManager.UncaughtExceptionIgnore {
    /**
     * Returning true lets the crash reporter skip exception e thrown on thread t.
     */
    @Override
    boolean shouldIgnore(Thread t, Throwable e);

    String getName();
}
