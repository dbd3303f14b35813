/*
 * Builds a confirm/cancel dialog from an inflated layout and routes its two button clicks to a
 * DialogActionListener. The constructor inflates the layout, wraps it in a CommonDialog and then
 * binds the title, message and button views. The setters fill those views afterwards, and show and
 * dismiss open or close the dialog while swallowing any exception.
 */
package payment.ui.confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.global.payment.ui.dialog.CommonDialog;

import app.res.ids2.DialogStyles;
import payment.ui.PaymentLayouts;
import app.res.ids2.ViewIds;

public class ConfirmDialogHelper implements View.OnClickListener {

    public CommonDialog dialog;
    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    public View rootView;
    public DialogActionListener listener;

    public ConfirmDialogHelper(@NonNull Context context) {
        this(context, null);
    }


    public ConfirmDialogHelper(@NonNull Context context, DialogActionListener listener) {
        this.listener = listener;
        // rootView must be inflated before initViews runs, because initViews looks up every child
        // view inside it.
        rootView = View.inflate(context, PaymentLayouts.confirmDialog, null);
        dialog = new CommonDialog(context, rootView);
        dialog.setWindowAnimations(DialogStyles.dialogAnimation);
        initViews();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                //ignored.
            }
        }
    }

    /**
     * Final, so a subclass cannot override this method while the constructor calls it; both
     * buttons share this object as their click listener, and onClick tells them apart by view id.
     */
    public final void initViews() {
        titleView = (TextView) rootView.findViewById(ViewIds.dialogTitle);
        messageView = (TextView) rootView.findViewById(ViewIds.dialogMessage);
        confirmView = (TextView) rootView.findViewById(ViewIds.dialogConfirm);
        cancelView = (TextView) rootView.findViewById(ViewIds.dialogCancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Null or empty text is ignored so the view keeps its current text; the same rule holds for
     * the other text setters.
     */
    public void setCancelText(String txt) {
        if (!TextUtils.isEmpty(txt) && cancelView != null) {
            cancelView.setText(txt);
        }
    }

    public void setCancelVisibility(int visibility) {
        if (cancelView != null) {
            cancelView.setVisibility(visibility);
        }
    }

    public void setConfirmText(String txt) {
        if (!TextUtils.isEmpty(txt) && confirmView != null) {
            confirmView.setText(txt);
        }
    }

    public void setConfirmVisibility(int visibility) {
        if (confirmView != null) {
            confirmView.setVisibility(visibility);
        }
    }

    public void setMessage(String msg) {
        if (!TextUtils.isEmpty(msg) && messageView != null) {
            messageView.setText(msg);
        }
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    public void show() {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                //ignored.
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, so each button click closes it whether or
        // not a listener is set.
        dismiss();
        final int id = v.getId();
        if (id == ViewIds.dialogConfirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == ViewIds.dialogCancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Receives the button choice; it may be absent, since the one-argument constructor leaves it
     * null until setListener is called.
     */
    public interface DialogActionListener {
        void onConfirm();
        void onCancel();
    }
}
