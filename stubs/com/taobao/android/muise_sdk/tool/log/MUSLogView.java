// Stand-in for the muise engine's log window (com.taobao.android.muise_sdk.tool.log.MUSLogView): a
// text list of the engine's log with a close button.
package com.taobao.android.muise_sdk.tool.log;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MUSLogView extends LinearLayout {
    private final Button mClose;
    private final TextView mText;

    public MUSLogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mClose = new Button(context);
        mClose.setText("close");
        mText = new TextView(context);
        addView(mClose);
        addView(mText);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }

    public void append(String line) {
        mText.append(line + "\n");
    }
}
