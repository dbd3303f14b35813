package com.alibaba.global.payment.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert with a title, a message and up to two buttons (primary, secondary) whose clicks go to
 * the callback.
 */
public class AlertBuilder {

    /**
     * A click also dismisses the dialog, since these are the dialog's own buttons.
     */
    public interface Callback {
        void onPrimaryClick();

        void onSecondaryClick();
    }

    private final Context context;
    private String title;
    private String message;
    private String primaryText;
    private String secondaryText;
    private boolean primaryVisible = true;
    private boolean secondaryVisible = true;
    private Callback callback;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrimaryText(String text) {
        this.primaryText = text;
    }

    public void setSecondaryText(String text) {
        this.secondaryText = text;
    }

    public void setPrimaryVisibility(int visibility) {
        // Only View.VISIBLE shows the button; INVISIBLE and GONE both leave it out.
        this.primaryVisible = visibility == View.VISIBLE;
    }

    public void setSecondaryVisibility(int visibility) {
        this.secondaryVisible = visibility == View.VISIBLE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public AlertDialog show() {
        // Title, message and button texts are read here, so setters called after show() change
        // nothing shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (primaryVisible) {
            builder.setPositiveButton(primaryText, (d, w) -> {
                // The callback field is read at click time, so a callback set after show() is
                // still called; with none, the click only dismisses.
                if (callback != null) callback.onPrimaryClick();
            });
        }
        if (secondaryVisible) {
            builder.setNegativeButton(secondaryText, (d, w) -> {
                if (callback != null) callback.onSecondaryClick();
            });
        }
        return builder.show();
    }
}
