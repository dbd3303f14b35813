// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DXFrameLayoutWidgetNode extends DXWidgetNode {
    @Override
    public View onCreateView(Context context) {
        return new FrameLayout(context);
    }
}
