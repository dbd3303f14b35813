package com.bralelix.component.pelrito.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The app's view for template frame layout nodes.
 */
public class DXAeNativeFrameLayout extends FrameLayout {
    /**
     * Only a code constructor, with no AttributeSet one, so it cannot be inflated from XML.
     */
    public DXAeNativeFrameLayout(Context context) {
        super(context);
    }
}
