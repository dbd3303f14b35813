package com.alibaba.aliexpress.gundam.netengine;

/**
 * HTTP method of an engine request.
 */
public enum Method {
    GET,
    POST
}
