/*
 * Lets a floor publish view-model events through observeBadge and hands that same stream to the
 * payment SDK as its edit-event source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorBadgeLive extends FloorModel, com.alibaba.global.payment.sdk.contract.EditEventSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeBadge();


    /** The page observes this floor's badge events as its editEvent. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getEditEvent() {
        // Returns the identical LiveData instance, so both getters emit the same events.
        return (LiveData) observeBadge();
    }
}
