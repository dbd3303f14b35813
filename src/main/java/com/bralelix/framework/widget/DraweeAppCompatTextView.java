package com.bralelix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text may carry image spans (DraweeSpan) loaded from urls.
 */
public class DraweeAppCompatTextView extends AppCompatTextView {

    public DraweeAppCompatTextView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one layout inflation calls.
     */
    public DraweeAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
