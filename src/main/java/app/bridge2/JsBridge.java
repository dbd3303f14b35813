/*
 * Routes a call from script code to the JsCallback registered under its id in the shared handlers
 * map. When the id is empty or unregistered, a NoOpCallback is used instead.
 */
package app.bridge2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsBridge {
    public static final JsBridge instance = new JsBridge();
    public static final Map<String, JsCallback> handlers = new LinkedHashMap<>();

    public final void dispatch(@Nullable String id, @Nullable JSONObject params, @Nullable JsResponse response) {
        try {
            Result.Companion companion = Result.Companion;
            // Round-trips params through a JSON string so the handler gets a freshly parsed
            // object. Any result that is not a JSONObject reaches the handler as null.
            Object parsed = JSON.parse(params != null ? params.toJSONString() : null);
            instance.handlerFor(id).handle(parsed instanceof JSONObject ?
                    (JSONObject)parsed : null, response);
        } catch (Throwable e) {
            // Any Throwable from parsing or from the handler stops here and does not reach the
            // caller.
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(e);
        }

    }

    @NotNull
    public final JsCallback handlerFor(@Nullable String id) {
        if (TextUtils.isEmpty(id)) {
            return new NoOpCallback();
        } else {
            JsCallback handler = handlers.get(id);
            return handler != null ? handler : new NoOpCallback();
        }
    }
}
