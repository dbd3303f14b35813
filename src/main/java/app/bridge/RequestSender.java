/*
 * Sends a call to a named API with a method and optional header and parameter maps, and reports
 * the outcome to a Request.Callback.
 */
package app.bridge;

import com.alibaba.global.payment.sdk.request.Request;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestSender {
    void sendRequest(
            @NotNull String api,
            @NotNull String method,
            @Nullable Map<String, String> headers,
            @Nullable Map<String, String> params,
            @NotNull Request.Callback callback);
}
