package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes the enabled flag wrapped in an Event.
 */
public interface FloorEnabledLive extends FloorModel, com.alibaba.global.payment.sdk.contract.FlagEventSource {

    @NotNull
    LiveData<Event<Boolean>> observeEnabled();


    /** The page observes this floor's enabled events as its flagEvent. */
    @NotNull
    @Override
    default LiveData<Event<Boolean>> getFlagEvent() {
        return (LiveData) observeEnabled();
    }
}
