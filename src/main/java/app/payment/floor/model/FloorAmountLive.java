/*
 * Lets a floor publish view-model events through observeAmount and hands that same stream to the
 * payment SDK as its async-call source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorAmountLive extends FloorModel, com.alibaba.global.payment.sdk.contract.AsyncCallSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeAmount();


    /** The page observes this floor's amount events as its asyncCall. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getAsyncCall() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observeAmount();
    }
}
