/*
 * Builds the service floor row: create inflates the service layout without attaching it to the
 * parent and gives it, with the shared exposure tracker, to a holder that shows the view model's
 * title and passes taps on the whole row to that model's click trigger.
 */
package com.pelbetra.detail.components.service

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelbetra.detail.components.base.DetailNativeViewHolder

import app.feature.config.ViewHolderCreator
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import detail.floor.ExposureTracker

class ServiceProvider(private val tracker: ExposureTracker) :
    ViewHolderCreator<ServiceProvider.ServiceViewHolder> {

    override fun create(parent: ViewGroup): ServiceViewHolder {
        return ServiceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(DetailLayouts.serviceFloor, parent, false),
            tracker
        )
    }

    class ServiceViewHolder(itemView: View, tracker: ExposureTracker) :
        DetailNativeViewHolder<ServiceViewModel>(itemView, tracker) {

        /**
         * The !! makes the holder fail when it is built if the layout has no content text view,
         * not later when it is bound.
         */
        private val contentView: TextView = itemView.findViewById(DetailIds.tvContent)!!

        override fun onBind(viewModel: ServiceViewModel?) {
            super.onBind(viewModel)
            // A null view model clears nothing, so text and a listener from an earlier bind stay
            // in place.
            viewModel?.let {
                contentView.text = it.title
                // Each bind replaces the row's single click listener, so a recycled row fires only
                // the model it last showed.
                itemView.setOnClickListener {
                    viewModel.itemClicker.trigger()
                }
            }
        }
    }
}
