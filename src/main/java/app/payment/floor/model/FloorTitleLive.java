package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes title text, each value wrapped in an Event.
 */
public interface FloorTitleLive extends FloorModel, com.alibaba.global.payment.sdk.contract.CollapseEventSource {

    @NotNull
    LiveData<Event<String>> observeTitle();


    /** The page observes this floor's title events as its collapseEvent. */
    @NotNull
    @Override
    default LiveData<Event<String>> getCollapseEvent() {
        return (LiveData) observeTitle();
    }
}
