package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes a data transformer wrapped in an Event.
 */
public interface FloorEventLive extends FloorModel, com.alibaba.global.payment.sdk.contract.LoadEventSource {

    @NotNull
    LiveData<Event<FloorTransformer>> observeEvent();


    /** The page observes this floor's event events as its loadEvent. */
    @NotNull
    @Override
    default LiveData<Event<FloorTransformer>> getLoadEvent() {
        return (LiveData) observeEvent();
    }
}
