/*
 * Creates view holders for the spec floor. Each holder inflates the spec layout, shows the bound
 * model's title and, on click, fires that model's specEvent, which is delivered through
 * showSpecDialog.
 */
package com.pelbetra.detail.components.spec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feature.config.ViewHolderCreator
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import detail.floor.ExposureTracker
import com.pelbetra.detail.components.base.DetailNativeViewHolder

class SpecProvider(private val tracker: ExposureTracker) :
    ViewHolderCreator<SpecProvider.SpecViewHolder> {

    override fun create(parent: ViewGroup): SpecViewHolder {
        // The view is inflated with the parent for layout params but is not attached; the caller
        // adds it.
        val view = LayoutInflater.from(parent.context)
            .inflate(DetailLayouts.specItem, parent, false)
        return SpecViewHolder(view, tracker)
    }

    class SpecViewHolder(itemView: View, tracker: ExposureTracker) :
        DetailNativeViewHolder<DetailSpecViewModel>(itemView, tracker) {

        /**
         * This throws at construction if the layout has no view with this id.
         */
        private val contentView: TextView = itemView.findViewById(DetailIds.specContent)!!

        override fun onBind(viewModel: DetailSpecViewModel?) {
            super.onBind(viewModel)
            // With a null model, the text and click listener keep whatever the previous bind set.
            if (viewModel != null) {
                contentView.text = viewModel.title
                itemView.setOnClickListener(SpecClickListener(viewModel))
            }
        }

        private class SpecClickListener(private val model: DetailSpecViewModel) : View.OnClickListener {
            override fun onClick(v: View) {
                model.specEvent.trigger()
            }
        }
    }
}
