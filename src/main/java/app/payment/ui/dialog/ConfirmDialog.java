package app.payment.ui.dialog;

import android.content.Context;

import payment.ui.confirm.ConfirmDialogHelper;

/**
 * The payment pages' leave confirmation: a title, a message, a cancel and a leave button; the
 * listener hears which one was pressed.
 */
public class ConfirmDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private final Listener listener;
    public String title;
    public String content;
    public String negativeButton;
    public String positiveButton;

    public ConfirmDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelText(String text) {
        this.negativeButton = text;
    }

    public void setLeaveText(String text) {
        this.positiveButton = text;
    }

    /**
     * A new helper is built from the current fields on each call, so setters used after show only
     * affect the next show. With a null listener, presses do nothing.
     */
    public void show() {
        ConfirmDialogHelper helper = new ConfirmDialogHelper(context, new ConfirmDialogHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                if (listener != null) listener.onConfirm();
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }
        });
        helper.setTitle(title);
        helper.setMessage(content);
        // Cancel text goes to the helper's cancel button and leave text to its confirm button;
        // unset texts are passed as null.
        helper.setCancelText(negativeButton);
        helper.setConfirmText(positiveButton);
        helper.show();
    }
}
