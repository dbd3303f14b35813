// Stand-in for the Motu crash reporter SDK. enable() installs an uncaught-exception handler: an
// exception a catcher rule ignores is dropped; otherwise the listener adds its fields, the report
// is kept in memory (there is no report server) and the previous handler runs.
package com.alibaba.motu.crashreporter;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final CatcherManager catcherManager = new CatcherManager();
    private final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<>());
    private volatile IUTCrashCaughtListener listener;
    private volatile boolean enabled;
    private volatile boolean lifeCallbacksRegistered;
    private Map<String, String> appInfo = new HashMap<>();

    private MotuCrashReporter() {
    }

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion,
                                       String channel, String userNick, ReporterConfigure configure) {
        if (enabled) {
            return true;
        }
        enabled = true;
        appInfo = new HashMap<>();
        appInfo.put("appId", appId);
        appInfo.put("appKey", appKey);
        appInfo.put("appVersion", appVersion);
        appInfo.put("channel", channel);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (catcherManager.shouldIgnore(thread, throwable)) {
                return;
            }
            Map<String, Object> report = new HashMap<>(appInfo);
            report.put("thread", thread.getName());
            report.put("exception", String.valueOf(throwable));
            IUTCrashCaughtListener current = listener;
            if (current != null) {
                try {
                    Map<String, Object> extra = current.onCrashCaught(thread, throwable);
                    if (extra != null) {
                        report.putAll(extra);
                    }
                } catch (Throwable ignored) {
                    // the report goes out without the listener's fields
                }
            }
            reports.add(report);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.listener = listener;
    }

    public void registerLifeCallbacks(Application application) {
        lifeCallbacksRegistered = true;
    }

    public boolean isLifeCallbacksRegistered() {
        return lifeCallbacksRegistered;
    }

    public CatcherManager getCatcherManager() {
        return catcherManager;
    }

    public List<Map<String, Object>> getReports() {
        return reports;
    }
}
