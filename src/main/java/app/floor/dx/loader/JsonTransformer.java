/*
 * One step that turns a JSON object into another; either side may be null.
 */
package app.floor.dx.loader;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

public interface JsonTransformer {
    @Nullable
    JSONObject transform(@Nullable JSONObject jsonObject);
}
