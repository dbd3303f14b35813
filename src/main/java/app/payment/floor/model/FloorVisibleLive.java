package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes the visibility flag wrapped in an Event.
 */
public interface FloorVisibleLive extends FloorModel {

    @NotNull
    LiveData<Event<Boolean>> observeVisible();
}
