/*
 * Lets a floor publish view-model events through observeDetail and hands that same stream to the
 * payment SDK as its open-page source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorDetailLive extends FloorModel, com.alibaba.global.payment.sdk.contract.PageEventSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeDetail();


    /** The page observes this floor's detail events as its openPageEvent. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getOpenPageEvent() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observeDetail();
    }
}
