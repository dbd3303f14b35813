/*
 * Hands out trace ids as the decimal string of a counter that starts at 0, using getAndIncrement
 * so concurrent callers get distinct values.
 */
package com.taobao.android.searchbaseframe.unitrace;

import java.util.concurrent.atomic.AtomicInteger;

public class TraceIdGenerator {
    private AtomicInteger mNextId;

    public TraceIdGenerator() {
        mNextId = new AtomicInteger(0);
    }

    public String generateTraceId() {
        return String.valueOf(mNextId.getAndIncrement());
    }

}
