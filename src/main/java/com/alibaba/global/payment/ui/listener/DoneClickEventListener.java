package com.alibaba.global.payment.ui.listener;

import android.widget.TextView;

/** Handles the keyboard's action key of a payment form field. */
public interface DoneClickEventListener extends TextView.OnEditorActionListener {
}
