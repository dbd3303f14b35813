/*
 * Bottom bar floor model: it maps an outside wish-list flag into the view's wish state and turns
 * the add-to-cart and wish clicks into event streams. Those streams are what the BottomBarActions
 * and FloorActions overrides expose.
 */
package com.pelbetra.detail.components.bottombar

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.detail.floor.action.BottomBarActions
import app.detail.floor.action.FloorActions
import app.livedata.ClickTrigger
import app.livedata.Event
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.pelbetra.detail.sku.widget.BottomBarView
import com.taobao.android.ultron.common.model.IDMComponent

class BottomBarViewModel(
    val component: IDMComponent, wishListState: LiveData<Boolean>
) : DetailNativeUltronFloorViewModel(component), BottomBarActions, FloorActions {

    /**
     * The identity map yields a mediator that only updates while observed, which is why the wish
     * click handler observes it briefly to read a value.
     */
    val wishState: LiveData<Boolean> = Transformations.map(wishListState) { it }
    val state: LiveData<BottomBarView.UiState.WishState> =
        Transformations.map(wishState) { BottomBarView.UiState.WishState(it) }
    val wishClicker: ClickTrigger<Unit> = ClickTrigger {}
    val addCartClicker: ClickTrigger<Unit> = ClickTrigger {}

    /**
     * Observers of this stream get one event per wishClicker trigger.
     */
    override val toggleWishState: LiveData<Event<Unit>>
        get() = wishClicker.getEvents()

    override val addToCartEvents: LiveData<Event<Unit>>
        get() = addCartClicker.getEvents()

}
