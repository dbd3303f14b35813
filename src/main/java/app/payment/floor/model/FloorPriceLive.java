/*
 * Lets a floor publish view-model events through observePrice and hands that same stream to the
 * payment SDK as its refresh-event source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorPriceLive extends FloorModel, com.alibaba.global.payment.sdk.contract.RefreshEventSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observePrice();


    /** The page observes this floor's price events as its refreshEvent. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getRefreshEvent() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observePrice();
    }
}
