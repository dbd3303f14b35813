// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.DXTextViewWidgetNode).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {
    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    public void setNativeTextStyle(TextView textView, int androidTextStyle) {
        textView.setTypeface(null, androidTextStyle);
    }
}
