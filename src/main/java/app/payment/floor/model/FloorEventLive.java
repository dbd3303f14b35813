package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes a data transformer wrapped in an Event.
 */
public interface FloorEventLive extends FloorModel {

    @NotNull
    LiveData<Event<FloorTransformer>> observeEvent();

}
