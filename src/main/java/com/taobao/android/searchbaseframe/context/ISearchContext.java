package com.taobao.android.searchbaseframe.context;

import java.util.Map;

/**
 * Values shared by every datasource of one page.
 */
public interface ISearchContext {
    void clearParams();

    String getParam(String key);

    String getParam(String key, String defaultValue);

    /**
     * Returns a copy; changing it leaves the shared values unchanged.
     */
    Map<String, String> getParamsSnapshot();

    String removeParam(String key);

    void setParam(String key, String value);
}
