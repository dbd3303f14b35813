package com.alibaba.aliexpress.gundam.netengine.config;

/**
 * Which engine carried a request, for statistics.
 */
public enum GdmEngineMode {
    HttpEngine,
    TNetEngine,
    MtopEngine
}
