/*
 * Checks a parsed response header. It throws GdmOceanServerHeaderException when the header or its
 * code is missing, or when the code is anything but "200", after first forwarding any non-empty op
 * value to the shared listener.
 */
package app.network.request;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;

import app.wua.EventListener;

public class ResultValidator {
    public static EventListener eventListener;

    public static void checkResult(GdmOceanParam2Result<?> result, String callUri)
            throws GdmOceanServerHeaderException {
        long interval = 0;
        String push = "";
        // push stays "" when callUri is null or empty, so the thrown exceptions never carry a null
        // URI.
        if (!TextUtils.isEmpty(callUri)) {
            push = callUri;
        }
        if (result == null || result.head == null || result.head.code == null) {
            throw new GdmOceanServerHeaderException("Result is null", push);
        } else {
            interval = result.head.serverTime - System.currentTimeMillis();
        }
        // The op event fires before the code check, so a failing response still delivers it.
        if (eventListener != null && (result.head.op != null && result.head.op.length() > 0)) {
            eventListener.onEvent(result.head.op);
        }
        if (!"200".equals(result.head.code)) {
            throw new GdmOceanServerHeaderException(result.head.code, result.head.message, result.head.serverErrorCode, result.head.traceId, push);
        }
    }
}
