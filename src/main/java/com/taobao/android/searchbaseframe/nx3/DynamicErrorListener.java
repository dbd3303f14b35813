package com.taobao.android.searchbaseframe.nx3;

import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * Told when a template (dynamic) module fails to render.
 */
public interface DynamicErrorListener {
    /**
     * widget is the module whose template failed; code and message describe the failure.
     */
    void onDynamicError(IWidget widget, String type, Object data, String code, String message);
}
