package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * Floor capability that publishes fee updates, each wrapped in a one-shot Event.
 */
public interface FloorFeeLive extends FloorModel {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeFee();

}
