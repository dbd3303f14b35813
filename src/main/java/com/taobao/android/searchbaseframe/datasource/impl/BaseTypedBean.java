package com.taobao.android.searchbaseframe.datasource.impl;

/**
 * A parsed block of a result (a module or a cell), tagged with the type it was sent with.
 */
public class BaseTypedBean {
    /**
     * Read from the JSON key tItemType by the module and cell parsers; null when absent.
     */
    public String type;
}
