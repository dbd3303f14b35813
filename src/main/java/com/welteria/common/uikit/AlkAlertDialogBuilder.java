package com.welteria.common.uikit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog builder: title, message, view and up to two buttons; every setter returns
 * the builder. The style and button orientation are kept for the caller but do not change the
 * plain dialog shown.
 */
public class AlkAlertDialogBuilder {

    private final AlertDialog.Builder builder;
    /**
     * style and buttonOrientation are only stored; create() and show() never read them.
     */
    private int style;
    private int buttonOrientation;

    public AlkAlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlkAlertDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * This is an alias of setTitle, like the Text and Res button variants below.
     */
    public AlkAlertDialogBuilder setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public AlkAlertDialogBuilder setTitleRes(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public AlkAlertDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlkAlertDialogBuilder setMessageRes(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    public AlkAlertDialogBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    /**
     * AlertDialog.Builder is cancelable unless this sets false.
     */
    public AlkAlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlkAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlkAlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    public AlkAlertDialogBuilder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlkAlertDialogBuilder setPositiveButtonRes(int textRes, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textRes, listener);
    }

    public AlkAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlkAlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    public AlkAlertDialogBuilder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlkAlertDialogBuilder setNegativeButtonRes(int textRes, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textRes, listener);
    }

    public AlkAlertDialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public AlkAlertDialogBuilder setButtonOrientation(int orientation) {
        this.buttonOrientation = orientation;
        return this;
    }

    /**
     * This builds the dialog without showing it; show() builds and shows in one step.
     */
    public AlertDialog create() {
        return builder.create();
    }

    public AlertDialog show() {
        return builder.show();
    }
}
