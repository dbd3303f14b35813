/*
 * Wraps an inflated Google Pay layout and exposes only a way to attach a click listener to its
 * pay_btn view.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.alibaba.global.payment.ui.R
import com.bralelix.android.ktx.arch.lazyNone

class GooglePayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr
) {

    init {
        View.inflate(context, R.layout.google_pay_layout, this)
    }

    private val payBtnLazy = lazyNone { findViewById<View>(R.id.pay_btn) }
    /**
     * Read through the payBtnLazy delegate, which wraps the lookup; inflation in init runs first,
     * so the view exists by then.
     */
    private val payBtn by payBtnLazy

    fun setPayClickListener(listener: View.OnClickListener) {
        payBtn.setOnClickListener(listener)
    }
}
