package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes an action handler wrapped in an Event.
 */
public interface FloorActionLive extends FloorModel {
    @NotNull
    LiveData<Event<FloorActionHandler>> observeAction();
}
