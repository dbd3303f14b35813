/*
 * Handles LoadingFloor items only, under sub type 1, inflating a data-binding layout whose view
 * model is set from the floor.
 */
package app.feature.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.feature.common.LayoutIds
import app.feature.databinding.ItemBindingBase
import app.feature.floor.Floor
import app.feature.floor.LoadingFloor

class StateItemDelegate : BaseAdapterDelegate<StateItemDelegate.StateViewHolder>() {

    override fun getItemViewType(viewModel: Floor): Int? {
        return when (viewModel) {
            is LoadingFloor -> 1
            else -> null
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        return when (viewType) {
            // Any sub type other than 1 throws, matching the only value getItemViewType returns.
            1 -> StateViewHolder(
                DataBindingUtil.inflate<ItemBindingBase>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.stateItem,
                    parent,
                    false)
            )
            else -> throw RuntimeException("Unknown viewType of value: $viewType")
        }
    }

    class StateViewHolder(val binding: ItemBindingBase) :
        SimpleViewHolder(binding.root) {
        override fun bind(viewModel: Floor?) {
            // The safe cast passes null when the floor is not a LoadingFloor, clearing the
            // binding's view model.
            binding.setViewModel(viewModel as? LoadingFloor)
        }
    }
}
