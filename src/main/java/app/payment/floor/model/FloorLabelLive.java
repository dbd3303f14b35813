package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes label text, each value wrapped in an Event.
 */
public interface FloorLabelLive extends FloorModel, com.alibaba.global.payment.sdk.contract.BackEventSource {
    @NotNull
    LiveData<Event<String>> observeLabel();

    /** The page observes this floor's label events as its backEvent. */
    @NotNull
    @Override
    default LiveData<Event<String>> getBackEvent() {
        return (LiveData) observeLabel();
    }
}
