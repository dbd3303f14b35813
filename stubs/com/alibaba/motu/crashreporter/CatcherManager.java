// Stand-in for the Motu crash reporter SDK's catcher manager: the rules that let an uncaught
// exception of some threads be ignored instead of crashing the app.
package com.alibaba.motu.crashreporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatcherManager {
    public interface UncaughtExceptionIgnore {
        boolean shouldIgnore(Thread thread, Throwable throwable);
    }

    private final List<UncaughtExceptionIgnore> ignores = new CopyOnWriteArrayList<>();

    /** Adds an ignore rule. */
    public void c(UncaughtExceptionIgnore ignore) {
        if (ignore != null && !ignores.contains(ignore)) {
            ignores.add(ignore);
        }
    }

    public List<UncaughtExceptionIgnore> getIgnores() {
        return ignores;
    }

    public boolean shouldIgnore(Thread thread, Throwable throwable) {
        for (UncaughtExceptionIgnore ignore : ignores) {
            try {
                if (ignore.shouldIgnore(thread, throwable)) {
                    return true;
                }
            } catch (Throwable ignored) {
                // a failing rule does not decide
            }
        }
        return false;
    }
}
