/*
 * Contract for a handler that receives parsed script parameters and a response object.
 */
package app.bridge2;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

public interface JsCallback {
    void handle(@Nullable JSONObject params, @Nullable JsResponse response);
}
