/*
 * Defines an event that carries a widget; the static flag is shared by all instances rather than
 * kept per event.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import com.taobao.android.searchbaseframe.widget.IWidget;

public class XSDebugEvent {
    public IWidget widget;
    public static boolean interceptWidgetTouch;

    public XSDebugEvent(IWidget widget) {
        this.widget = widget;
    }
}
