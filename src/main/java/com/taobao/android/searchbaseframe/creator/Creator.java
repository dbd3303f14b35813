package com.taobao.android.searchbaseframe.creator;

/**
 * Builds a framework component (widget, view, presenter, holder) from its parameter pack; the
 * factories keep one creator per slot so the host can swap in its own classes.
 */
public interface Creator<PARAM, RESULT> {
    /**
     * Returns the component built from param; its type depends on the slot.
     */
    RESULT create(PARAM param);
}
