/*
 * Implements the storage operations behind the module wrapper as static methods. Each one
 * validates its input, obtains an adapter, and forwards the request with a listener that passes
 * the adapter's result map to the script callback. Adapter state lives in the caller: each method
 * receives the cached adapter and an Output holder, and ability fills the holder only when it had
 * to fetch an adapter from the MUSDKManager singleton, which the wrapper then stores. Errors go
 * through StorageResultHandler, with invalid parameters reported before any adapter is fetched and
 * a missing adapter reported after. onDestroy closes whatever adapter the wrapper cached.
 */
package com.taobao.android.muise_sdk.module.builtin.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnModuleDestroy;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.util.Output;

import java.util.Map;

@MUSModuleSpec
public class MUSStorageModuleSpec {

    @OnModuleDestroy
    public static void onDestroy(MUSModule module, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter) {
        // The adapter is null when no operation ever fetched one, so there is nothing to close.
        if (adapter != null) {
            adapter.close();
        }
    }

    /**
     * Returns the cached adapter when present, without touching output. Otherwise it asks the
     * manager and records the answer in output even when that answer is null, so the caller's
     * field is rewritten with the same null and the next call asks again.
     */
    private static IMUSStorageAdapter ability(IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        if (adapter != null) {
            return adapter;
        }
        IMUSStorageAdapter ret = MUSDKManager.getInstance().getStorageAdapter();
        output.set(ret);
        return ret;
    }

    @OnDispatchMethod(uiThread = false)
    public static void getAllKeys(
            MUSModule module, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> output
    ) {
        storageAdapter = ability(storageAdapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        // The callback fires only when the adapter invokes the listener, so the timing and thread
        // of the reply depend on the adapter; with a null callback the result is dropped.
        storageAdapter.getAllKeys(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    @OnDispatchMethod(uiThread = false)
    public static void getItem(
            MUSModule module, String key, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> output
    ) {
        // This check runs before the adapter lookup, so a null or empty key fails at once and
        // never causes an adapter to be fetched or cached.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }

        storageAdapter = ability(storageAdapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storageAdapter.getItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    @OnDispatchMethod(uiThread = false)
    public static void length(
            MUSModule module, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> output
    ) {
        // There is no parameter to validate here, so the lookup runs first and a missing adapter
        // is the only error this method reports.
        storageAdapter = ability(storageAdapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storageAdapter.length(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    @OnDispatchMethod(uiThread = false)
    public static void removeItem(
            MUSModule module, String key, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> output
    ) {
        // Same order as getItem, with key validation first and the adapter lookup second, so
        // removing key "" reports an invalid parameter even when no adapter exists.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }

        storageAdapter = ability(storageAdapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storageAdapter.removeItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    @OnDispatchMethod(uiThread = false)
    public static void setItem(
            MUSModule module, String key, String value, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> output
    ) {
        // A null value is rejected but an empty one is not: setItem("k", "") reaches the adapter,
        // while setItem("", "v") or setItem("k", null) goes to handleInvalidParam.
        if (TextUtils.isEmpty(key) || value == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        storageAdapter = ability(storageAdapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storageAdapter.setItem(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }

    @OnDispatchMethod(uiThread = false)
    public static void setItemPersistent(
            MUSModule module, String key, String value, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> output
    ) {
        // Same validation as setItem; only the adapter method called afterwards differs.
        if (TextUtils.isEmpty(key) || value == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        storageAdapter = ability(storageAdapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        // The adapter's result map goes to the callback unchanged, as in the other operations.
        storageAdapter.setItemPersistent(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }
}
