/*
 * Lets a floor publish view-model events through observeInfo and hands that same stream to the
 * payment SDK as its selected-channel source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorInfoLive extends FloorModel, com.alibaba.global.payment.sdk.contract.SelectedChannelSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeInfo();


    /** The page observes this floor's info events as its selectedChannel. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getSelectedChannel() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observeInfo();
    }
}
