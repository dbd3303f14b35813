/*
 * A FrameLayout that inflates the layout given by ResourceIds.secondaryId into itself. It lazily
 * finds three step title views, three sequence views and a progress bar. StepMode names two-step
 * and three-step flows, and Step names the add-address, confirm-order and pay steps. Each lookup
 * runs on first access, after init has already inflated the children.
 */
package com.alibaba.aliexpress.res.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bralelix.android.ktx.arch.lazyNone
import com.shop.app.res.R
import ui.res.ResourceIds

class PlaceOrderStepsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class StepMode {
        STEP_MODE_TWO,
        STEP_MODE_THREE
    }

    enum class Step {
        STEP_ADD_ADDRESS,
        STEP_CONFIRM_ORDER,
        STEP_PAY
    }

    /**
     * Indexes 0 to 2 hold steps one to three, the same order used by sequenceTvs.
     */
    private val titleTvs by lazyNone {
        arrayOf(
            findViewById<TextView>(R.id.place_order_step_one_title),
            findViewById(R.id.place_order_step_two_title),
            findViewById(R.id.place_order_step_three_title)
        )
    }

    private val sequenceTvs by lazyNone {
        arrayOf(
            findViewById<TextView>(R.id.place_order_step_one_sequence),
            findViewById(R.id.place_order_step_two_sequence),
            findViewById(R.id.place_order_step_three_sequence)
        )
    }

    private val stepProgress by lazyNone {
        findViewById<ProgressBar>(R.id.progressBar)
    }

    init {
        val mode = StepMode.STEP_MODE_THREE
        // Attaches the inflated views as children of this view, which is where the lazy lookups
        // search.
        View.inflate(context, ResourceIds.secondaryId, this)
    }
}
