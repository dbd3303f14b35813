/*
 * Creates sort-floor holders whose spinner selections call sortAction with the chosen item's
 * sortKey. Events raised while the holder is binding are ignored, so only later selections reach
 * sortAction.
 */
package com.welteria.module.wishlist.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.feature.config.ViewHolderCreator
import app.wishlist.binding.SortFloorBinding
import com.welteria.module.wishlist.vm.SortFloorViewModel
import com.welteria.module.wishlist.vo.SortItem

class SortFloorProvider(
    private val lifecycleOwner: LifecycleOwner,
    private val sortAction: (String) -> Unit
) : ViewHolderCreator<SortFloorProvider.Holder> {

    inner class Holder(override val binding: SortFloorBinding)
        : DataBindingViewHolder<SortFloorViewModel>(binding) {
        init {
            // Makes the dropdown as wide as the screen.
            binding.sortSpinner.dropDownWidth = itemView.resources.displayMetrics.widthPixels
        }

        // Set while binding so that selection events raised by the bind itself are ignored
        private var updatingSort = false

        override fun onBind(data: SortFloorViewModel?) {
            // LiveData sends its current value as soon as observe is called with an active owner,
            // and setting sortViewModel can also report a selection. The flag keeps both from
            // counting as a user choice.
            updatingSort = true
            // Detaches from the previous view model before observing the new one.
            binding.sortViewModel?.sortSelectEvent?.removeObservers(lifecycleOwner)
            data?.sortSelectEvent?.observe(lifecycleOwner) {
                // Values that are not SortItem, or that have a null sortKey, are dropped.
                if (!updatingSort) {
                    (it as? SortItem)?.sortKey?.let { sortKey ->
                        sortAction.invoke(sortKey)
                    }
                }
            }

            binding.sortViewModel = data
            updatingSort = false
        }
    }

    override fun create(parent: ViewGroup): Holder {
        return Holder(
            SortFloorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }
}
