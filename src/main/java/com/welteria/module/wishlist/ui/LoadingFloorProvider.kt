/*
 * Creates the view holder for a loading floor, which shows the floor's state and calls its retry
 * action on click.
 */
package com.welteria.module.wishlist.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.config.ViewHolderCreator
import app.feature.floor.LoadingFloor
import app.ui.binding.PageItemBinding
import app.wishlist.DimenResIds

class LoadingFloorProvider
    : ViewHolderCreator<LoadingFloorProvider.Holder> {

    class Holder(override val binding: PageItemBinding)
        : DataBindingViewHolder<LoadingFloor>(binding) {

        init {
            // Pull the item up so it overlaps the floor above it
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // Only applies when the layout params support margins. For example, if the
                // dimension resolves to 8px, bottomMargin becomes -8.
                bottomMargin = -itemView.resources.getDimensionPixelSize(DimenResIds.loadingBottomOffset)
            }
        }

        override fun onBind(data: LoadingFloor?) {
            binding.viewModel = data?.state
            // Captures this bind's data. A null floor or a null retry makes the click do nothing.
            binding.clickListener = View.OnClickListener { v ->
                data?.retry?.invoke()
            }
        }
    }

    override fun create(parent: ViewGroup): Holder {
        val binding = PageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false)

        return Holder(binding)
    }
}
