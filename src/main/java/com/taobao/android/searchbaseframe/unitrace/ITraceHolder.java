package com.taobao.android.searchbaseframe.unitrace;

import androidx.annotation.Nullable;

/**
 * What keeps the traces a result recorded, by the ids that replaced them.
 */
public interface ITraceHolder {
    /**
     * Null when no trace is kept under this id.
     */
    @Nullable
    UniTraceBean getUniTrace(String traceId);
}
