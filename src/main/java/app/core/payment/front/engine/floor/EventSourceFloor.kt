package app.core.payment.front.engine.floor

import androidx.lifecycle.LiveData
import app.livedata.Event
import app.payment.floor.model.FloorModel

/** A floor that reports the method picked in it. */
interface EventSourceFloor {
    /**
     * Observers get each pick as an Event around the picked FloorModel.
     */
    val floorEvent: LiveData<Event<FloorModel>>
}
