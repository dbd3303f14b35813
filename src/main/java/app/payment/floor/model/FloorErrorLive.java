package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes error text, each value wrapped in an Event.
 */
public interface FloorErrorLive extends FloorModel, com.alibaba.global.payment.sdk.contract.SaveEventSource {

    @NotNull
    LiveData<Event<String>> observeError();


    /** The page observes this floor's error events as its saveEvent. */
    @NotNull
    @Override
    default LiveData<Event<String>> getSaveEvent() {
        return (LiveData) observeError();
    }
}
