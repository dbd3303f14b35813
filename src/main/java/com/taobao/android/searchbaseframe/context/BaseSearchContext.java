package com.taobao.android.searchbaseframe.context;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's shared values in a map; a missing value reads as the default.
 */
public class BaseSearchContext implements ISearchContext {
    /**
     * Keys and values are kept as given, including null; a null value reads as the default.
     */
    private final Map<String, String> mParams = new HashMap<>();

    @Override
    public void clearParams() {
        mParams.clear();
    }

    @Override
    public String getParam(String key) {
        // A missing key reads as the empty string, not null.
        return getParam(key, "");
    }

    @Override
    public String getParam(String key, String defaultValue) {
        String value = mParams.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public Map<String, String> getParamsSnapshot() {
        // A copy, so later changes to the context do not show in it, and changes to it do not
        // reach the context.
        return new HashMap<>(mParams);
    }

    @Override
    public String removeParam(String key) {
        return mParams.remove(key);
    }

    @Override
    public void setParam(String key, String value) {
        mParams.put(key, value);
    }
}
