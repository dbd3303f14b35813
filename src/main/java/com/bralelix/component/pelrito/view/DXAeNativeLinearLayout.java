package com.bralelix.component.pelrito.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The app's view for template linear layout nodes.
 */
public class DXAeNativeLinearLayout extends LinearLayout {
    /**
     * Only a code constructor, with no AttributeSet one, so it cannot be inflated from XML.
     */
    public DXAeNativeLinearLayout(Context context) {
        super(context);
    }
}
