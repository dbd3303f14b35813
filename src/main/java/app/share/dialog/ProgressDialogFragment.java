/*
 * Wraps a plain ProgressDialog in a fragment and forwards its cancel and dismiss callbacks to one
 * registered listener. The listener is cleared after the first callback it receives. A cancel
 * followed by a dismiss therefore reports only onCancelled, and a listener must be set again
 * before it receives anything more.
 */
package app.share.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class ProgressDialogFragment extends DialogFragment {


    public DismissListener dialog;
    public void setDismissListener(DismissListener dialog){
        this.dialog  = dialog;
    }

    public interface DismissListener{
        public void onDismiss();
        public void onCancelled();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(this.dialog != null){
            this.dialog.onCancelled();
            this.dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dismissDialog) {
        super.onDismiss(dismissDialog);
        if(dialog != null){
            dialog.onDismiss();
            dialog = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ProgressDialog(getActivity());
    }
}
