package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes the enabled flag wrapped in an Event.
 */
public interface FloorEnabledLive extends FloorModel {

    @NotNull
    LiveData<Event<Boolean>> observeEnabled();

}
