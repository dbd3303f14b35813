/*
 * Builds the verify-card holder by inflating payment_verify_card_viewholder with the parent's
 * context, without attaching it to the parent, and wrapping the view in
 * PaymentVerifyCardViewHolder.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import app.payment.floor.holder.ViewHolderFactory2 as ViewHolderFactory
import com.alibaba.global.payment.ui.R

object ViewHolderCreator : ViewHolderFactory {
    override fun createViewHolder(parent: ViewGroup): PaymentVerifyCardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payment_verify_card_viewholder, parent, false)
        return PaymentVerifyCardViewHolder(view)
    }
}
