package com.alibaba.global.payment.ui.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Turns the keyboard's "done" key on a form field into the field's done callbacks; other action
 * keys are left to the default handling.
 */
public class DoneActionListener implements DoneClickEventListener {

    public interface OnDoneClickListener {
        void onDoneClick(TextView textView);
    }

    public interface DoneAction {
        void onDone(TextView view);
    }

    /**
     * Both setters fill this one field, so whichever runs last wins.
     */
    private OnDoneClickListener onDoneClickListener;
    private DoneAction action;

    public void setOnDoneClickListener(OnDoneClickListener listener) {
        this.onDoneClickListener = listener;
    }

    public void setListener(OnDoneClickListener listener) {
        this.onDoneClickListener = listener;
    }

    public void setAction(DoneAction action) {
        this.action = action;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions, including IME_NULL from a hardware Enter key, return false and get the
        // default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        if (onDoneClickListener != null) {
            // The listener runs before the action.
            onDoneClickListener.onDoneClick(v);
        }
        if (action != null) {
            action.onDone(v);
        }
        // Consuming the event stops the TextView's own done handling.
        return true;
    }
}
