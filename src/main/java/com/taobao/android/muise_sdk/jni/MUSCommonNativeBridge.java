/*
 * Gives process-wide entry points into the native engine for registering UI nodes and modules,
 * sending debug logs and messages, and setting global config and layout parameters. The static
 * block loads three native libraries when the class is first initialized; a failure there is
 * recorded and logged rather than thrown, so the class still loads. Each non-native public method
 * then catches UnsatisfiedLinkError from its native call, records it to MUSExceptionMonitor under
 * its own name and logs it. The two public native methods bypass this and let the error reach
 * their caller.
 */
package com.taobao.android.muise_sdk.jni;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.CallingNative;
import com.taobao.android.muise_sdk.util.MUSLog;

@CallingNative
public class MUSCommonNativeBridge {

    static {
        // All three loads share one try, so if an earlier library fails the later ones are not
        // attempted.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("ZenvozaCore");
            System.loadLibrary("QkingCore");
        } catch (Throwable e) {
            MUSExceptionMonitor.getInstance().record("loadLibrary", e);
            MUSLog.e("loadLibrary error", e);
        }
    }
    /**
     * A link failure is swallowed here, so the caller gets no sign that the node was not
     * registered.
     */
    @AnyThread
    public static void registerUINode(MUSValue value, String tagName) {
        try {
            nativeRegisterUINode(value, tagName);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerUINode", e);
            MUSLog.e("registerUINode error", e);
        }
    }

    @AnyThread
    private static native void nativeRegisterUINode(MUSValue value, String tagName);

    /**
     * Returns false only on UnsatisfiedLinkError; any other exception from the native call
     * propagates to the caller.
     */
    @AnyThread
    public static boolean registerUINodeCustomMeasure(MUSValue value) {//boolean用来判断是否注册成功
        try {
            nativeRegisterUINodeCustomMeasure(value);
            return true;
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerUINodeCustomMeasure", e);
            MUSLog.e("registerUINodeCustomMeasure error", e);
            return false;
        }
    }
    @AnyThread
    private static native void nativeRegisterUINodeCustomMeasure(MUSValue value);

    @AnyThread
    public static void registerModule(MUSValue value, String tagName) {
        try {
            nativeRegisterModule(value, tagName);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    @AnyThread
    private static native void nativeRegisterModule(MUSValue value, String tagName);

    /**
     * A null instance maps to instance id 0, so logs not tied to an instance are still passed to
     * the engine.
     */
    @AnyThread
    public static void debugReportZenvozaLog(@Nullable MUSInstance instance, int logLevel, String tag, String logMessage) {
        try {
            int instanceId = 0;
            if (instance != null) {
                instanceId = instance.getInstanceId();
            }
            nativeDebugReportZenvozaLog(instanceId, logLevel, tag, logMessage);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("debugReportZenvozaLog", e);
            MUSLog.e("debugReportZenvozaLog error", e);
        }
    }

    /**
     * Public, so a direct call skips the catch in the wrapper above and throws
     * UnsatisfiedLinkError when the library is not loaded.
     */
    @AnyThread
    public static native void nativeDebugReportZenvozaLog(int instanceId, int logLevel, String tag, String logMessage);

    @AnyThread
    public static void debugHandleServerMsg(String tag, String message) {
        try {
            nativeDebugHandleServerMsg(tag, message);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", e);
            MUSLog.e("debugHandleServerMsg error", e);
        }
    }

    /**
     * Like nativeDebugReportZenvozaLog, a direct call here is not guarded by any catch.
     */
    @AnyThread
    public static native void nativeDebugHandleServerMsg(String tag, String message);

    @AnyThread
    public static void setDetailLogSwitch(boolean enable){
        try {
            nativeSetDetailLogSwitch(enable);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setDetailLogSwitch", e);
            MUSLog.e("setDetailLogSwitch error", e);
        }
    }
    @AnyThread
    private static native void nativeSetDetailLogSwitch(boolean enable);

    /**
     * Both strings are passed through unchanged, with no parsing or validation on the Java side.
     */
    @AnyThread
    public static void setUpGlobalConfig(String color, String dark) {
        try {
            nativeSetUpGlobalConfig(color, dark);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setUpGlobalConfig", e);
            MUSLog.e("setUpGlobalConfig error", e);
        }
    }

    @AnyThread
    private static native void nativeSetUpGlobalConfig(String color, String dark);

    /**
     * Values go straight to native code with no range check on syncFlag or fixedDirection.
     */
    @AnyThread
    public static void registerLayoutParamsToNative(int syncFlag, int fixedDirection, float designValue) {
        try {
            nativeRegisterLayoutParamsToNative(syncFlag, fixedDirection, designValue);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerLayoutParamsToNative", e);
            MUSLog.e("registerLayoutParamsToNative error", e);
        }
    }

    @AnyThread
    private static native void nativeRegisterLayoutParamsToNative(int syncFlag, int fixedDirection, float designValue);
}
