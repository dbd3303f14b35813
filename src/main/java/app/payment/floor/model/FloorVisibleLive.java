package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes the visibility flag wrapped in an Event.
 */
public interface FloorVisibleLive extends FloorModel, com.alibaba.global.payment.sdk.contract.ProgressEventSource {

    @NotNull
    LiveData<Event<Boolean>> observeVisible();

    /** The page observes this floor's visible events as its progressEvent. */
    @NotNull
    @Override
    default LiveData<Event<Boolean>> getProgressEvent() {
        return (LiveData) observeVisible();
    }
}
