/*
 * Lets a floor publish view-model events through observeFee and hands that same stream to the
 * payment SDK as its submit source.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorFeeLive extends FloorModel, com.alibaba.global.payment.sdk.contract.SubmitSource {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeFee();


    /** The page observes this floor's fee events as its submit. */
    @NotNull
    @Override
    default LiveData<Event<UltronFloorViewModel>> getSubmit() {
        // Returns the identical LiveData instance rather than a copy, so both getters emit the
        // same events.
        return (LiveData) observeFee();
    }
}
