package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes hint text, each value wrapped in an Event.
 */
public interface FloorHintLive extends FloorModel {

    @NotNull
    LiveData<Event<String>> observeHint();

}
