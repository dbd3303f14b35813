/*
 * Shows the soft keyboard for a view as soon as it gains focus, but only when the view's context
 * is an Activity.
 */
package com.alibaba.global.payment.ui.widgets

import android.app.Activity
import android.view.View

import app.payment.request.DisplayUtils

object FocusChangeHandler : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && v.context is Activity) {
            DisplayUtils.setKeyboardVisible(v.context as Activity, v, true)
        }
    }
}
