/*
 * Handles the keyboard's Done action on a text field: clears its focus, calls
 * DisplayUtils.setKeyboardVisible when the field sits in an Activity, then forwards the field to
 * an optional SubmitListener.
 */
package payment.ui.editor;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.payment.request.DisplayUtils;

public class DoneActionListener implements TextView.OnEditorActionListener {

    public SubmitListener submitListener;

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            if (v.getContext() instanceof Activity) {
                DisplayUtils.setKeyboardVisible((Activity) v.getContext(), v, true);
            }
            if (submitListener != null) {
                submitListener.onSubmit(v);
            }
            // Returning true marks the Done action as handled; any other action returns false and
            // keeps the default handling.
            return true;
        }
        return false;
    }

    public interface SubmitListener {
        void onSubmit(TextView v);
    }
}
