package com.taobao.android.muise_sdk.module.builtin.storage;

import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.bridge.MUSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The storage module's error answers: {result: "failed", data: reason}.
 */
public class StorageResultHandler {
    /**
     * Scripts read these keys and values, for example {result: "failed", data: "no_handler"};
     * renaming them changes what scripts see.
     */
    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final String FAILED = "failed";

    /**
     * With no callback, nothing is answered.
     */
    private static void fail(@Nullable MUSCallback callback, String reason) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put(RESULT, FAILED);
        result.put(DATA, reason);
        callback.invoke(result);
    }

    public static void handleNoHandlerError(@Nullable MUSCallback callback) {
        fail(callback, "no_handler");
    }

    public static void handleInvalidParam(@Nullable MUSCallback callback) {
        fail(callback, "invalid_param");
    }
}
