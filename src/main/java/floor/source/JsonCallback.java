/*
 * Callback receiving either a possibly null JSON object or a possibly null error.
 */
package floor.source;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

public interface JsonCallback {

    void onSuccess(@Nullable JSONObject jsonObject);

    void onError(@Nullable Throwable errorMsg);

}
