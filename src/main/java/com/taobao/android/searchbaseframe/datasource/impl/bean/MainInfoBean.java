package com.taobao.android.searchbaseframe.datasource.impl.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A result's page information: paging and the trace arguments of the page.
 */
public class MainInfoBean {
    public int page;
    public int pageSize;
    public int totalResults;
    public boolean finished;
    public String style;
    /**
     * Starts empty rather than null, so readers and writers need no null check.
     */
    public Map<String, String> pageTraceArgs = new HashMap<>();
}
