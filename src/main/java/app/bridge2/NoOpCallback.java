/*
 * Callback that ignores its input; JsBridge returns it when no registered handler matches.
 */
package app.bridge2;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

public final class NoOpCallback implements JsCallback {
    @Override
    public void handle(@Nullable JSONObject params, @Nullable JsResponse response) {
    }
}
