package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes an action handler wrapped in an Event.
 */
public interface FloorActionLive extends FloorModel, com.alibaba.global.payment.sdk.contract.DataEventSource {
    @NotNull
    LiveData<Event<FloorActionHandler>> observeAction();

    /** The page observes this floor's action events as its dataEvent. */
    @NotNull
    @Override
    default LiveData<Event<FloorActionHandler>> getDataEvent() {
        return (LiveData) observeAction();
    }
}
