/*
 * Exposes a floor view-model stream through observeItems; unlike the other Live interfaces here,
 * it adds no SDK source getter.
 */
package app.payment.floor.model;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorItemsLive extends FloorModel {

    @NotNull
    LiveData<Event<UltronFloorViewModel>> observeItems();

}
