/*
 * Creates wish-floor holders that send each row's detail, add-to-bag and remove events to the
 * provider's three actions, passing the Wish from the event. The holder moves its observers from
 * the old view model to the new one on every bind.
 */
package com.welteria.module.wishlist.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.livedata.EventObserver
import app.feature.config.ViewHolderCreator
import app.wishlist.binding.WishFloorBinding
import com.welteria.module.wishlist.vm.WishFloorViewModel
import com.welteria.module.wishlist.vo.Wish

class WishFloorProvider(
    private val lifecycleOwner: LifecycleOwner,
    private val goToDetailAction: (Wish) -> Unit,
    private val addBagAction: (Wish) -> Unit,
    private val removeAction: (Wish) -> Unit)
    : ViewHolderCreator<WishFloorProvider.Holder> {
    inner class Holder(override val binding: WishFloorBinding)
        : DataBindingViewHolder<WishFloorViewModel>(binding) {
        override fun onBind(data: WishFloorViewModel?) {
            // Removes all three observers from the old view model before it is replaced. Without
            // this, a recycled holder would keep firing actions for a wish it no longer shows.
            binding.viewModel?.apply {
                goToDetail.removeObservers(lifecycleOwner)
                addBag.removeObservers(lifecycleOwner)
                remove.removeObservers(lifecycleOwner)
            }
            // With a null view model, no observers are added, and the binding is cleared below.
            data?.apply {
                goToDetail.observe(lifecycleOwner, EventObserver {
                    goToDetailAction.invoke(it)
                })

                addBag.observe(lifecycleOwner, EventObserver {
                    addBagAction.invoke(it)
                })

                remove.observe(lifecycleOwner, EventObserver {
                    removeAction.invoke(it)
                })
            }

            binding.viewModel = data
        }
    }

    override fun create(parent: ViewGroup): Holder {
        return Holder(
            WishFloorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
