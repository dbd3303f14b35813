/*
 * Holds two lazily created singletons for statistics work. Each nested class builds its static
 * field only on first access, because Java initializes a nested class when it is first used.
 */
package com.taobao.android.launcher.statistics;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreportadapter.MotuReportAdapteHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LazyExecutor {

    public static class Motu {
        public static final MotuReportAdapteHandler ADAPTER_HANDLER = new MotuReportAdapteHandler();
    }

    public static class Startup {
        /**
         * One worker thread runs submitted tasks one at a time, in the order they were submitted,
         * and every thread it creates gets the same fixed name.
         */
        public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "debug-launcher-statistics");
            }
        });
    }
}
