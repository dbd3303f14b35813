package com.taobao.android.xsearchplugin.debugger.protocal;

/**
 * How a debugger menu entry is added at the top level: a plain entry or an on/off switch.
 */
public enum XSDebuggerType {
    /**
     * Only two kinds; a top-level entry is exactly one of them.
     */
    ITEM, SWITCH
}
