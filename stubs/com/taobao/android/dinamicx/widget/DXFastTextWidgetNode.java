// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.DXFastTextWidgetNode).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class DXFastTextWidgetNode extends DXWidgetNode {
    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    public Typeface getTypeface(int textStyle) {
        return Typeface.defaultFromStyle(textStyle);
    }
}
