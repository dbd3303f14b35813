/*
 * Base holder for payment floor items: it logs visibility changes and each bind, keeps the bound
 * component in mViewModel, and hands that component to the subclass's bindViewModel.
 */
package com.alibaba.global.payment.sdk.viewholder.base

import android.graphics.Rect
import android.view.View
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.AppLogger
import com.alibaba.global.floorcontainer.support.ViewHolderFactory

typealias Term = Boolean
typealias ErrorMsg = String

abstract class GBPaymentFloorViewHolder<T : BaseFloorComponent> @JvmOverloads constructor(
    itemView: View,
    requireVisibleRect: Boolean = false
) : ViewHolderFactory.Holder<T>(itemView, requireVisibleRect) {

    override fun onVisibleChanged(isAttachedToWindow: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(isAttachedToWindow, visibleRect)
        AppLogger.log(
            tag,
            "onVisibleChanged attached: ${isAttachedToWindow}, visibleRect: ${visibleRect}"
        )
    }

    override fun onBind(viewModel: T?) {
        AppLogger.log(tag, "bind holder: $this viewModel: $viewModel")
        // Stored before bindViewModel runs, so subclasses and toString can read it during binding.
        mViewModel = viewModel as T
        bindViewModel(viewModel)
    }


    /**
     * 在子类实现数据绑定
     */
    abstract fun bindViewModel(viewModel: T)

    override fun toString(): String {
        return StringBuilder(javaClass.simpleName + "{"
                + Integer.toHexString(hashCode())
                + " mViewModel=" + mViewModel).append("}").toString()
    }


    @JvmField
    var mViewModel: T? = null

    private val tag = "GBPaymentFloorViewHolder"

}
