/*
 * A click listener whose handler is empty, for buttons needing no action.
 */
package com.alibaba.global.payment.ui.widgets

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
