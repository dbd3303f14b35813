package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes subtitle text, each value wrapped in an Event.
 */
public interface FloorSubtitleLive extends FloorModel, com.alibaba.global.payment.sdk.contract.RedirectEventSource {

    @NotNull
    LiveData<Event<String>> observeSubtitle();


    /** The page observes this floor's subtitle events as its redirectEvent. */
    @NotNull
    @Override
    default LiveData<Event<String>> getRedirectEvent() {
        return (LiveData) observeSubtitle();
    }
}
