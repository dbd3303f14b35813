package com.welteria.module.search.impl.srp.widget;

public enum ResultShowType {

    /**
     * These values select how results are rendered.
     */
    GRID, // 单双列
    LIST, // 长条形
    SPU // SPU style
}
