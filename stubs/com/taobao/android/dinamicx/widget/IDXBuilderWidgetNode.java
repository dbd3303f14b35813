// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode):
// makes a fresh widget node of one template widget type.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object tag);
}
