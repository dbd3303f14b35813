package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes title text, each value wrapped in an Event.
 */
public interface FloorTitleLive extends FloorModel {

    @NotNull
    LiveData<Event<String>> observeTitle();

}
