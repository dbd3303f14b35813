/*
 * Lets a floor publish view-model events through observeStatus and hands that same stream to the
 * payment SDK as its tracker-event source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorStatusLive extends FloorModel, com.alibaba.global.payment.sdk.contract.TrackerEventSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeStatus();


    /** The page observes this floor's status events as its trackerEvent. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getTrackerEvent() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observeStatus();
    }
}
