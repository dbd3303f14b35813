package com.alibaba.global.payment.ui.front

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import app.platform.payment.core.ui.channel.ChosenChannelModel

/**
 * The view a front-pay engine puts on its host page: it shows the chosen channel that the engine
 * posts, and opens (and closes) the cashier container.
 */
abstract class PaymentChosenChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The LiveData may be null when the engine has none; its values may be null for channels the
     * engine cannot map.
     */
    abstract fun setupWithViewModel(chosenChannelViewModel: LiveData<ChosenChannelModel>?)

    abstract fun showContainer()

    /**
     * The engine calls this on its dismiss event, once the view is attached.
     */
    abstract fun dismissContainer()
}
