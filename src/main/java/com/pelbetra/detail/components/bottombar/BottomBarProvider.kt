/*
 * Builds the bottom bar floor: create wraps a new BottomBarView in a holder, and onBind links that
 * view to a BottomBarViewModel. The model's state LiveData drives the view's wish display, while
 * each bar click first logs a tracking event and then fires a model trigger. The model turns those
 * triggers into event streams.
 */
package com.pelbetra.detail.components.bottombar

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.feature.config.ViewHolderCreator
import app.common.resource.livedata.ObserverCache
import com.pelbetra.detail.components.base.DetailNativeViewHolder
import com.pelbetra.detail.sku.widget.BottomBarView
import detail.floor.ExposureTracker

class BottomBarProvider(val tracker: ExposureTracker) :
    ViewHolderCreator<BottomBarProvider.BottomBarViewHolder> {

    class BottomBarViewHolder(itemView: View, tracker: ExposureTracker) :
        DetailNativeViewHolder<BottomBarViewModel>(itemView, tracker) {

        /**
         * The cast holds because create always passes a BottomBarView.
         */
        private val bottomBar = itemView as BottomBarView

        override fun onBind(viewModel: BottomBarViewModel?) {
            super.onBind(viewModel)
            // Copying owner to a local allows the null check to smart-cast; without an owner the
            // state is not observed and the view keeps its last state.
            val owner = owner
            if (owner != null) {
                viewModel?.state?.observe(owner) {
                    bottomBar.setState(it)
                }
            }
            bottomBar.addToCartClick = View.OnClickListener {
                viewModel?.addCartClicker?.trigger()
                tracker.trackClick("AddToBag", null, true)
            }
            bottomBar.addToWishClick = View.OnClickListener {
                // The current flag picks the tracking label before the toggle fires: true logs a
                // removal, while false or no value logs an addition.
                val wish = viewModel?.wishState?.let { data ->
                    // An unobserved mediator holds no current value; observe it briefly to read one.
                    if (data is MediatorLiveData && !data.hasActiveObservers()) {
                        // One no-op observer per type is cached and reused on every click rather
                        // than made anew.
                        @Suppress("UNCHECKED_CAST")
                        val observer = ObserverCache.observers
                            .getOrPut(Boolean::class.javaObjectType) { Observer<Boolean> {} } as Observer<Boolean>
                        data.observeForever(observer)
                        val value = data.value
                        data.removeObserver(observer)
                        value
                    } else {
                        data.value
                    }
                } ?: false
                if (wish) {
                    tracker.trackClick("RemoveWishList", null, true)
                }else{
                    tracker.trackClick("AddWishList", null, true)
                }
                viewModel?.wishClicker?.trigger()
            }
        }
    }

    override fun create(parent: ViewGroup) =
        BottomBarViewHolder(BottomBarView(parent.context), tracker)

}
