/*
 * Makes the text field hand the input method a CardInputConnection, which is created once for the
 * view, instead of the platform connection. Each time a connection is requested, the connection
 * built by the superclass becomes the wrapper's target and the wrapper is returned.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import app.payment.ui.dialogs.CardInputConnection;

/**
 * 定制EditText，输入连接由自定义的InputConnection包装
 */
public class VerifyCodeCustomEditText extends AppCompatEditText {
    public CardInputConnection inputConnection;
    public VerifyCodeCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConnection();
    }

    public final void initConnection() {
        inputConnection = new CardInputConnection(null, true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Each new editor session replaces the target, so the single wrapper always forwards to
        // the current connection.
        inputConnection.setTarget(connection);
        return inputConnection;
    }

    public VerifyCodeCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConnection();
    }
}
