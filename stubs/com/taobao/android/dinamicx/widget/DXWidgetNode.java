// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.DXWidgetNode): a
// node of a template's widget tree; it makes its view, takes attributes and renders its data.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXWidgetNode {
    private DXRuntimeContext dXRuntimeContext;

    public DXWidgetNode build(Object tag) {
        return new DXWidgetNode();
    }

    public View onCreateView(Context context) {
        return new View(context);
    }

    public void onRenderView(Context context, View view) {
    }

    public void onClone(DXWidgetNode widgetNode, boolean forceParent) {
        if (widgetNode != null) dXRuntimeContext = widgetNode.dXRuntimeContext;
    }

    public boolean onEvent(DXEvent event) {
        return false;
    }

    public void onBindEvent(Context context, View view, long eventId) {
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    public int getDirection() {
        return View.LAYOUT_DIRECTION_LTR;
    }

    public String getDefaultValueForStringAttr(long attrId) {
        return null;
    }

    public double getDefaultValueForDoubleAttr(long attrId) {
        return 0;
    }

    public void onSetStringAttribute(long attrId, String value) {
    }

    public void onSetIntAttribute(long attrId, int value) {
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return dXRuntimeContext;
    }

    public void setDXRuntimeContext(DXRuntimeContext runtimeContext) {
        this.dXRuntimeContext = runtimeContext;
    }
}
