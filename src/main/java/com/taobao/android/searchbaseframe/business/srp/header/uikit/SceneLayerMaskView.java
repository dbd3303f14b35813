/*
 * A plain View whose dispatchTouchEvent always returns false, so it never takes part in touch
 * handling.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SceneLayerMaskView extends View {

    public SceneLayerMaskView(Context context) {
        super(context);
    }

    public SceneLayerMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false without calling super means this view's listeners and onTouchEvent never run
     * for any touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

}
