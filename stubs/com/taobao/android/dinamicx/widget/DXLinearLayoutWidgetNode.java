// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DXLinearLayoutWidgetNode extends DXWidgetNode {
    @Override
    public View onCreateView(Context context) {
        return new LinearLayout(context);
    }
}
