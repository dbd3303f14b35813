package app.detail.floor.action

import androidx.lifecycle.LiveData
import app.detail.model.action.AddCartAction
import app.livedata.Event

/** A floor with an add-to-bag button. */
interface FloorActions : AddCartAction {
    val addToCartEvents: LiveData<Event<Unit>>

    /**
     * Implementers supply only addToCartEvents; AddCartAction observers get that same stream.
     */
    override val addCart: LiveData<Event<Unit>>
        get() = addToCartEvents
}
