/*
 * Variant of the payment holder whose visibility handling subclasses cannot override. It adds a
 * public bind entry point and an empty default for bindViewModel.
 */
package com.alibaba.global.payment.sdk.viewholder.base

import android.graphics.Rect
import android.view.View
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.AppLogger

abstract class ViewHolder<T : BaseFloorComponent>(view: View) : GBPaymentFloorViewHolder<T>(view) {

    /**
     * This method and the parent both log, so each visibility change writes two log lines.
     */
    final override fun onVisibleChanged(isAttachedToWindow: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(isAttachedToWindow, visibleRect)
        AppLogger.log(
            "ViewHolder",
            "onVisibleChanged attached: ${isAttachedToWindow}, visibleRect: ${visibleRect}"
        )
    }

    override fun onBind(viewModel: T?) {
        super.onBind(viewModel)
    }

    /**
     * Sets mViewModel, then goes through onBind, which logs again and reaches bindViewModel.
     */
    fun bind(viewModel: T?) {
        AppLogger.log("ViewHolder", "bind holder: $this viewModel: $viewModel")
        mViewModel = viewModel as T
        onBind(viewModel)
    }


    override fun bindViewModel(viewModel: T) {
    }


    override fun toString(): String {
        return StringBuilder(javaClass.simpleName + "{"
                + Integer.toHexString(hashCode())
                + " mViewModel=" + mViewModel).append("}").toString()
    }

}
