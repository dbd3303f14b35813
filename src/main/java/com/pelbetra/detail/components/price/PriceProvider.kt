/*
 * Inflates the price section and binds a PriceSectionViewModel into three optional text views in
 * one of two forms. The discounted form shows the title, the price and a bracketed discount label.
 * The plain form puts the price text in the title slot and hides the other two views. Each branch
 * sets the visibility of every view it uses, so a recycled holder does not keep the previous
 * item's form.
 */
package com.pelbetra.detail.components.price

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import app.detail.core.DetailColors
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import app.detail.price.PriceSectionViewModel
import detail.floor.ExposureTracker
import com.pelbetra.detail.components.base.DetailNativeViewHolder

class PriceProvider(private val tracker: ExposureTracker) : ViewHolderCreator<PriceProvider.PriceViewHolder> {
    override fun create(parent: ViewGroup): PriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DetailLayouts.price, parent, false)
        // The parent's context is handed to the holder, which uses it to resolve colours in
        // onBind.
        return PriceViewHolder(parent.context, view, tracker)
    }

    class PriceViewHolder(
        private val context: Context,
        itemView: View,
        tracker: ExposureTracker
    ) : DetailNativeViewHolder<PriceSectionViewModel>(itemView, tracker) {
        /**
         * Each lookup may return null, so every later access is null-safe and a layout lacking an
         * id just skips that view.
         */
        private val titleText: TextView? = itemView.findViewById(DetailIds.title)
        private val priceText: TextView? = itemView.findViewById(DetailIds.price)
        private val discountText: TextView? = itemView.findViewById(DetailIds.discount)

        override fun onBind(viewModel: PriceSectionViewModel?) {
            super.onBind(viewModel)
            viewModel?.let { vm ->
                // title + discountLabel vs 只有 priceText
                if (vm.title != null && vm.discountLabel != null) {
                    // This form needs both title and discount label to be non-null; with only one
                    // of them, the else branch shows the price alone.
                    titleText?.text = vm.title
                    titleText?.setTextColor(context.resources.getColor(DetailColors.titleDiscounted))
                    priceText?.visibility = View.VISIBLE
                    priceText?.text = vm.priceText
                    discountText?.visibility = View.VISIBLE
                    // A label X is displayed as "(X)".
                    discountText?.text = "(${vm.discountLabel})"
                } else {
                    // 把 priceText 塞到 title 位置
                    titleText?.text = vm.priceText
                    // The regular colour replaces the discounted one, since a recycled holder may
                    // have been bound to the discounted form before.
                    titleText?.setTextColor(context.resources.getColor(DetailColors.titleRegular))
                    priceText?.visibility = View.GONE
                    discountText?.visibility = View.GONE
                }
            }
        }
    }
}
