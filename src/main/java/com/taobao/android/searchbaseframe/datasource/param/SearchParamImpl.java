package com.taobao.android.searchbaseframe.datasource.param;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters a datasource searches with (from the page URL, the tab and the user's choices).
 */
public class SearchParamImpl {
    /**
     * Linked, so getParams keeps the order keys were first set.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    /**
     * A null value removes the key, so the map never holds null values.
     */
    public void setParam(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    public String getParamValue(String key) {
        return mParams.get(key);
    }

    public void removeParam(String key) {
        mParams.remove(key);
    }

    public void clear() {
        mParams.clear();
    }

    /**
     * The live map, not a copy: changes made through it change the parameters.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * A fresh copy the request may add to.
     */
    public Map<String, String> createUrlParams() {
        // A HashMap, so the copy does not keep the insertion order.
        return new HashMap<>(mParams);
    }
}
