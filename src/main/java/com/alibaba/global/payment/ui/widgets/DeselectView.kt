/*
 * Clears a view's selected state when it is invoked with that view.
 */
package com.alibaba.global.payment.ui.widgets

import android.view.View

internal object DeselectView : (View) -> Unit {
    override fun invoke(v: View) {
        v.isSelected = false
    }
}
