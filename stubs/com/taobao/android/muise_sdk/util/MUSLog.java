// Stand-in for the muise engine's log (com.taobao.android.muise_sdk.util.MUSLog), on Android's log.
package com.taobao.android.muise_sdk.util;

import android.util.Log;
import android.widget.Toast;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEnvironment;

public class MUSLog {
    private static final String TAG = "MUSLog";
    private static volatile boolean sOpen = true;

    public static boolean isOpen() {
        return sOpen;
    }

    public static void setOpen(boolean open) {
        sOpen = open;
    }

    public static String getInstTag(MUSDKInstance instance) {
        return instance == null ? "[inst:-]" : "[inst:" + instance.getInstanceId() + "]";
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(MUSDKInstance instance, String msg) {
        Log.i(TAG, getInstTag(instance) + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void w(MUSDKInstance instance, String msg) {
        Log.w(TAG, getInstTag(instance) + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(MUSDKInstance instance, String msg) {
        Log.e(TAG, getInstTag(instance) + msg);
    }

    public static void js(MUSDKInstance instance, int level, String msg) {
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.INFO, "MUSJS", getInstTag(instance) + msg);
    }

    public static void makeToast(String msg) {
        if (MUSEnvironment.getApplication() != null) {
            Toast.makeText(MUSEnvironment.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void iInternal(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void wInternal(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void eInternal(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
