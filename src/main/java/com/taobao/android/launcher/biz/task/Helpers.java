/*
 * Sleeps the current thread; an interrupt ends the sleep early without reaching callers.
 */
package com.taobao.android.launcher.biz.task;

public class Helpers {
    public static void sleep(long ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            //ignore
        }
    }
}
