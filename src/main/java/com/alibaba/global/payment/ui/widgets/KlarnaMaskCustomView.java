/*
 * Lets a linear layout block its children while disabled. When isEnabled() is false, it intercepts
 * every touch so no child receives it, consumes the touch itself, and on finger-up calls the
 * callback. When enabled, touches behave as for a plain LinearLayout.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.payment.ui.dialogs.ActionCallback;

public class KlarnaMaskCustomView extends LinearLayout {
    public ActionCallback callback;
    public KlarnaMaskCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isEnabled())
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()) {
            if(event.getAction() == MotionEvent.ACTION_UP && callback != null){
                callback.onAction();
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null argument is ignored, so a callback that has been set can be replaced but never
     * cleared.
     */
    public void setCallback(ActionCallback callback) {
        if(callback != null){
            this.callback = callback;
        }
    }
}
