package com.taobao.android.muise_sdk.jni;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.CallingNative;
import com.taobao.android.muise_sdk.util.MUSLog;

/**
 * MUSDKInstance与C++交互的jni的接口
 */
@CallingNative
public class MUSInstanceNativeBridge {

    @AnyThread
    private static native long nativeBindInstance(MUSDKInstance instance, int instanceId);

    /**
     * When the native library is unavailable the engine stand-in binds the instance instead; a zero
     * pointer still means no native instance.
     */
    @AnyThread
    public static long bindInstance(MUSDKInstance instance, int instanceId) {
        try {
            return nativeBindInstance(instance, instanceId);
        } catch (UnsatisfiedLinkError e) {
            // The record tag reuses registerModule, so monitoring reports for this method appear
            // under that name.
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
            return ZenvozaCore.bindInstance(instance, instanceId);
        }
    }

    @WorkerThread
    private static native void nativeRender(long nativePtr, @Nullable String url, @Nullable String data);

    /**
     * The destroyed and invalid checks keep a stale native pointer from reaching native code after
     * the instance is torn down or marked invalid.
     */
    @WorkerThread
    public static void render(MUSDKInstance instance, @Nullable String url, @Nullable String data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRender(instance.getNativePtr(), url, data);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
            ZenvozaCore.render(instance, url, data);
        }
    }

    @WorkerThread
    private static native void nativeExecute(long nativePtr, @Nullable MUSValue[] values);

    @WorkerThread
    public static void execute(MUSDKInstance instance, @Nullable MUSValue[] values) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeExecute(instance.getNativePtr(), values);
        } catch (UnsatisfiedLinkError e) {
            // Recorded under the invokeCallback tag, not execute.
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
            ZenvozaCore.execute(instance, values);
        }
    }

    @WorkerThread
    private static native void nativeRegister(long nativePtr, String key, String url);

    @WorkerThread
    public static void register(MUSDKInstance instance, String key, String url) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRegister(instance.getNativePtr(), key, url);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("register", e);
            MUSLog.e("register error", e);
        }
    }

    @WorkerThread
    private static native void nativeRefresh(long nativePtr, @Nullable String url, @Nullable String data);

    @WorkerThread
    public static void refresh(MUSDKInstance instance, @Nullable String url, @Nullable String data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRefresh(instance.getNativePtr(), url, data);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
            ZenvozaCore.refresh(instance, url, data);
        }
    }

    @WorkerThread
    private static native void nativeDispatchEvent(long nativePtr, String event, MUSValue value);

    @WorkerThread
    public static void dispatchEvent(MUSDKInstance instance, String event, MUSValue value) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDispatchEvent(instance.getNativePtr(), event, value);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dispatchEvent", e);
            MUSLog.e("dispatchEvent error", e);
            ZenvozaCore.message(instance, "event:" + event);
        }
    }

    @WorkerThread
    private static native void nativeInvokeCallback(long nativePtr, int callbackId, @Nullable MUSValue[] values, boolean keepAlive);

    @WorkerThread
    public static void invokeCallback(MUSDKInstance instance, int callbackId, @Nullable MUSValue[] values, boolean keepAlive) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeInvokeCallback(instance.getNativePtr(), callbackId, values, keepAlive);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    @WorkerThread
    private static native void nativeDebugHandleServerMsg(long nativePtr, String tag, String message);

    @WorkerThread
    public static void debugHandleServerMsg(MUSDKInstance instance, String tag, String message) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDebugHandleServerMsg(instance.getNativePtr(), tag, message);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", e);
            MUSLog.e("debugHandleServerMsg error", e);
        }
    }

    @WorkerThread
    private static native void nativeUpdateSize(long nativePtr, float width, float height, boolean emitEvent);

    @WorkerThread
    public static void updateSize(MUSDKInstance instance, float width, float height, boolean emitEvent) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateSize(instance.getNativePtr(), width, height, emitEvent);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateSize", e);
            MUSLog.e("updateSize error", e);
        }
    }

    @WorkerThread
    private static native void nativeUpdateScreenSize(long nativePtr, int width, int height, float density);

    @WorkerThread
    public static void updateScreenSize(MUSDKInstance instance, int width, int height, float density) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateScreenSize(instance.getNativePtr(), width, height, density);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize", e);
            MUSLog.e("updateScreenSize error", e);
        }
    }

    @WorkerThread
    private static native void nativeSetVisible(long nativePtr, boolean visible);

    @WorkerThread
    public static void setVisible(MUSDKInstance instance, boolean visible) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSetVisible(instance.getNativePtr(), visible);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setVisible", e);
            MUSLog.e("setVisible error", e);
        }
    }


    @WorkerThread
    private static native void nativeDestroyInstance(long nativePtr);

    /**
     * Takes a raw pointer rather than an instance, so no destroyed check runs here; the caller
     * must pass each pointer only once and only while it is live.
     */
    @WorkerThread
    public static void destroyInstance(long nativePtr) {
        try {
            nativeDestroyInstance(nativePtr);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
            ZenvozaCore.destroyInstance(nativePtr);
        }
    }

    @WorkerThread
    private static native void dirtyNodeAndReLayout(long nativePtr, int rootNodeId, boolean emitEvent);

    @WorkerThread
    public static void dirtyNodeAndReLayout(MUSDKInstance instance, int rootNodeId, boolean emitEvent) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // This calls the private native overload taking a long pointer, chosen by the argument
            // type.
            dirtyNodeAndReLayout(instance.getNativePtr(), rootNodeId, emitEvent);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dirtyNodeAndReLayout", e);
            MUSLog.e("dirtyNodeAndReLayout error", e);
        }
    }

    @WorkerThread
    private static native void nativePrepare(long nativePtr, @NonNull byte[] templateBinary, String templateUrl);

    /**
     * Only the destroyed check runs here, not the invalid one, so a template can still be prepared
     * on an instance that is marked invalid.
     */
    @WorkerThread
    public static void prepare(MUSDKInstance instance, @NonNull byte[] templateBinary, String templateUrl) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativePrepare(instance.getNativePtr(), templateBinary, templateUrl);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
            ZenvozaCore.prepare(instance, templateBinary, templateUrl);
        }
    }


    @WorkerThread
    private static native void nativeSendInstanceMessage(long nativePtr, @NonNull String event, @NonNull String msgType, @Nullable MUSValue value);

    @WorkerThread
    public static void sendInstanceMessage(MUSDKInstance instance, @NonNull String event, @NonNull String msgType, @Nullable MUSValue value) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSendInstanceMessage(instance.getNativePtr(), event, msgType, value);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
            ZenvozaCore.message(instance, "message:" + event + ":" + msgType);
        }
    }

    @WorkerThread
    private static native void nativeFireEventOnNode(long nativePtr, int nodeID, @NonNull MUSValue eventName, @Nullable MUSValue eventArgs);

    /**
     * Event name and arguments cross the bridge as MUSValue; a null eventArgs is allowed.
     */
    @WorkerThread
    public static void fireEventOnNode(MUSDKInstance instance, int nodeID, @NonNull MUSValue eventName, @Nullable MUSValue eventArgs) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNode(instance.getNativePtr(), nodeID, eventName, eventArgs);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
            ZenvozaCore.message(instance, "nodeEvent:" + nodeID + ":" + eventName);
        }
    }
}
