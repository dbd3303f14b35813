package app.core.framework.ui.common.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * A dialog fragment that tells a listener when it closes (dismissed or cancelled).
 */
public class BaseDialogFragment extends app.base.BaseDialogFragment {

    public interface OnCloseListener {
        void onClose(Object dialog);
    }

    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment finishes dismissing before the listener runs.
        super.onDismiss(dialog);
        // Also runs on cancel, because a cancelled dialog is dismissed too. The listener gets the
        // DialogInterface, not this fragment.
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog);
        }
    }
}
