package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes notice text, each value wrapped in an Event.
 */
public interface FloorNoticeLive extends FloorModel, com.alibaba.global.payment.sdk.contract.ToastEventSource {

    @NotNull
    LiveData<Event<String>> observeNotice();


    /** The page observes this floor's notice events as its toastEvent. */
    @NotNull
    @Override
    default LiveData<Event<String>> getToastEvent() {
        return (LiveData) observeNotice();
    }
}
