/*
 * Shared WorkManager log tag and the five-minute delay used by InnerWorker.
 */
package com.taobao.android.launcher.biz.task;

public class Constants {
    public static final long DELAY_JOB_INTERVAL = 5 * 60 * 1_000;

    public static final String TAG_WORKMANAGER = "TWorkManager";
}
