package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes hint text, each value wrapped in an Event.
 */
public interface FloorHintLive extends FloorModel, com.alibaba.global.payment.sdk.contract.PopEventSource {

    @NotNull
    LiveData<Event<String>> observeHint();


    /** The page observes this floor's hint events as its popEvent. */
    @NotNull
    @Override
    default LiveData<Event<String>> getPopEvent() {
        return (LiveData) observeHint();
    }
}
