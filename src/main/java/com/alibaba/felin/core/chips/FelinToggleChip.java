/*
 * A CheckedTextView used as a toggle chip; it keeps the parent's checked state and drawing, and
 * only adds setLabel as another way to set its text.
 */
package com.alibaba.felin.core.chips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

@SuppressLint("AppCompatCustomView")
public class FelinToggleChip extends CheckedTextView {

    public FelinToggleChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FelinToggleChip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLabel(String label) {
        setText(label);
    }
}
