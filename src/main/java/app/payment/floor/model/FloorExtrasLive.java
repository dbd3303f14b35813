/*
 * Lets a floor publish parameter maps through observeExtras and hands that same stream to the
 * payment SDK as its collect-params source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FloorExtrasLive extends FloorModel, com.alibaba.global.payment.sdk.contract.CollectParamsEventSource {

    @NotNull
    LiveData<Event<Map<String, Object>>> observeExtras();


    /** The page observes this floor's extras events as its collectParamsEvent. */
    @NotNull
    @Override
    default LiveData<Event<Map<String, Object>>> getCollectParamsEvent() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observeExtras();
    }
}
