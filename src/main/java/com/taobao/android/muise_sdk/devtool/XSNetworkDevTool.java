/*
 * Reports network activity to a connected devtool as Network.* messages in Chrome DevTools
 * protocol form. ZenvozaPlugin hands itself in through onConnected and is cleared by onDisconnect;
 * each report reads the plugin once and does nothing unless the flag is on and a plugin is set.
 * onNetworkStarted assigns a requestId from a process-wide counter, and the success and failure
 * reports take that id to tie their message to the request. Bodies go out as text for known
 * textual content types and as Base64 otherwise. Both mock entry points return a failed response.
 */
package com.taobao.android.muise_sdk.devtool;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class XSNetworkDevTool {

    /**
     * The flag and the plugin are written one after the other, not atomically, so every reporter
     * checks both.
     */
    private static volatile boolean sIsOn = false;
    private static volatile ZenvozaPlugin sZenvozaPlugin = null;
    /**
     * incrementAndGet makes the first id "1" and keeps ids unique across threads.
     */
    private static AtomicInteger sId = new AtomicInteger();

    /**
     * Matched by contains against the lowercased header value, so "application/json;
     * charset=utf-8" counts as text.
     */
    public final static String[] STRING_CONTENT_TYPE = new String[]{
            "application/json", "application/javascript", "application/ecmascript",
            "text/plain", "text/html"
    };

    /**
     * NO_WRAP keeps the Base64 output on one line; null data becomes an empty string.
     */
    private static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP));
    }

    public static boolean isOn() {
        return sIsOn;
    }

    public static void onConnected(ZenvozaPlugin zenvozaPlugin) {
        sZenvozaPlugin = zenvozaPlugin;
        sIsOn = true;
    }

    public static void onDisconnect() {
        sZenvozaPlugin = null;
        sIsOn = false;
    }

    /**
     * Failure response with status "500" and a fixed message, returned by both mock methods.
     */
    private static MockNetResponse makeErrorResponse() {
        MockNetResponse r = new MockNetResponse();
        r.succ = false;
        r.status = "500";
        r.errMsg = "MockServerFailed";
        return r;
    }

    public static void onNetworkFailed(@NonNull String requestId, @NonNull String errText) {
        try {
            // Reading the plugin into a local means the check and the send use the same instance
            // even if onDisconnect runs between them.
            AbsXSPlugin plugin = sZenvozaPlugin;
            if (!sIsOn || plugin == null) {
                return;
            }

            com.alibaba.fastjson.JSONObject resp = new com.alibaba.fastjson.JSONObject();
            resp.put("requestId", requestId);
            // Timestamps are seconds with millisecond fractions, e.g. 1234567 ms gives 1234.567.
            resp.put("timestamp", System.currentTimeMillis() / 1000.0);
            resp.put("errorText", errText);
            plugin.getServer().sendMsg("Network.loadingFailed", resp);
        } catch (Throwable throwable) {
            Log.e("XSDebugger", "Network err", throwable);
        }
    }

    /**
     * Returns the new requestId, or "err" when not connected or when building or sending the
     * message fails.
     */
    @Nullable
    public static String onNetworkStarted(@NonNull String initiatorType, @NonNull String url, @NonNull String pageUrl,
                                          @Nullable Map<String, String> requestHeaders, @Nullable String reqMethod, @Nullable byte[] postData) {
        try {
            AbsXSPlugin plugin = sZenvozaPlugin;
            if (!sIsOn || plugin == null) {
                return "err";
            }

            // The id is drawn only after the connection check, so requests that are not reported
            // use no id.
            String requestId = String.valueOf(sId.incrementAndGet());

            com.alibaba.fastjson.JSONObject resp = new com.alibaba.fastjson.JSONObject();
            resp.put("requestId", requestId);
            double now = System.currentTimeMillis() / 1000.0;
            resp.put("timestamp", now);
            resp.put("wallTime", now);

            com.alibaba.fastjson.JSONObject initiator = new com.alibaba.fastjson.JSONObject();
            // The nested objects are attached before they are filled; the parent holds references,
            // so later puts still appear in the sent message.
            resp.put("initiator", initiator);
            initiator.put("type", initiatorType);
            initiator.put("url", url);


            com.alibaba.fastjson.JSONObject request = new com.alibaba.fastjson.JSONObject();
            resp.put("request", request);
            // A missing method is reported as GET.
            request.put("method", reqMethod == null ? "GET" : reqMethod);
            request.put("url", url);
            if (requestHeaders != null) {
                {
                    JSONObject headers = new JSONObject();
                    request.put("headers", headers);
                    for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
                        headers.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (postData != null) {
                // The request body is always sent as Base64, whatever its content type.
                request.put("postData", encode(postData));
            }

            plugin.getServer().sendMsg("Network.requestWillBeSent", resp);

            return requestId;
        } catch (Throwable throwable) {
            Log.e("XSDebugger", "Network err", throwable);
            return "err";
        }
    }

    public static void onNetworkSuccess(@NonNull String requestId, @NonNull String status, @NonNull String version,
                                        @Nullable Map<String, String> headers, @NonNull byte[] body) {
        try {
            AbsXSPlugin plugin = sZenvozaPlugin;
            if (!sIsOn || plugin == null) {
                return;
            }

            com.alibaba.fastjson.JSONObject resp2 = new com.alibaba.fastjson.JSONObject();
            resp2.put("requestId", requestId);
            resp2.put("timestamp", System.currentTimeMillis() / 1000.0);

            com.alibaba.fastjson.JSONObject resp = new com.alibaba.fastjson.JSONObject();
            resp2.put("response", resp);
            // encodedDataLength is the raw byte count, before any Base64 encoding.
            resp.put("encodedDataLength", body.length);

            resp.put("status", status);
            resp.put("protocol", version);
            // Starts as Base64 and switches to text only when a content-type header matches one of
            // STRING_CONTENT_TYPE.
            boolean encode = true;
            if (headers != null) {
                {
                    JSONObject nheaders = new JSONObject();
                    resp.put("headers", nheaders);
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        // Entries with a null key are skipped and not copied.
                        if (e.getKey() == null) {
                            continue;
                        }
                        // 如果返回的不是text/plain, 需要base64
                        if (e.getKey().equalsIgnoreCase("content-type")) {
                            // Lowercased so the match ignores case, e.g. "Text/HTML" matches
                            // "text/html".
                            String contentType = e.getValue().toLowerCase();
                            for (String str : STRING_CONTENT_TYPE) {
                                if (contentType.contains(str)) {
                                    encode = false;
                                    break;
                                }
                            }
                        }
                        nheaders.put(e.getKey(), e.getValue());
                    }
                }
            }

            if (encode) {
                resp.put("body", encode(body));
            } else {
                // Text bodies are decoded with the platform default charset.
                resp.put("body", new String(body));
            }
            // Tells the client whether body has to be Base64-decoded.
            resp.put("base64Encoded", encode);

            // Only the outer object is sent; the response built above travels nested inside it.
            plugin.getServer().sendMsg("Network.loadingFinished", resp2);

        } catch (Throwable throwable) {
            Log.e("XSDebugger", "Network err", throwable);
        }
    }

    // 多值
    public static void onNetworkSuccess2(@NonNull String requestId, @NonNull String status, @NonNull String version,
                                         @Nullable Map<String, List<String>> headers, @NonNull byte[] body) {
        try {
            // Flattens multi-valued headers: a single value is kept as is, several are joined by
            // List.toString, e.g. [a, b] becomes "[a, b]"; null keys and null or empty lists are
            // dropped.
            Map<String, String> headers2 = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                    List<String> value = e.getValue();
                    if (value == null || value.size() < 1) {
                        continue;
                    }
                    if (e.getKey() == null) {
                        continue;
                    }
                    headers2.put(e.getKey(), value.size() == 1 ? value.get(0) : value.toString());
                }
            }
            // The connection check happens inside onNetworkSuccess, so the flattening runs even
            // when nothing will be sent.
            onNetworkSuccess(requestId, status, version, headers2, body);
        } catch (Throwable throwable) {
            Log.e("XSDebugger", "Network err", throwable);
        }
    }

    /**
     * Result of a mock lookup; succ starts true, while status, data and the maps start null.
     */
    public static class MockNetResponse {
        public String errMsg;
        @Nullable
        public Map<String, String> headers;
        @Nullable
        public Map<String, Object> extras;
        public boolean succ = true;
        public String status;
        public byte[] data;
    }

    /**
     * Ignores every argument and returns the failure response.
     */
    @NonNull
    public static MockNetResponse syncNetworkMock(@NonNull String initiatorType, @NonNull String url, @Nullable Map<String, String> requestHeaders,
                                                  @Nullable String reqMethod, @Nullable String pageUrl) {
        return makeErrorResponse();
    }

    /**
     * Like syncNetworkMock, it ignores its arguments and returns the failure response.
     */
    public static XSNetworkDevTool.MockNetResponse syncNetworkMock2(@NonNull String initiatorType, @NonNull String url, @NonNull String reqMethod,
                                                                    @Nullable Map<String, List<String>> requestHeaders, @NonNull byte[] postData) {
        return makeErrorResponse();
    }
}
