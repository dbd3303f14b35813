/*
 * Source of floor data exposed as LiveData: network state, the main floor list, and the top and
 * bottom sticky floors, with refresh to reload.
 */
package app.feature.floor;

import androidx.lifecycle.LiveData;

import app.data.resource.NetworkState;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FloorDataSource {

    @NotNull
    LiveData<NetworkState> getState();

    @NotNull
    LiveData<List<Floor>> getFloorList();

    @NotNull
    LiveData<List<Floor>> getTopSticky();

    @NotNull
    LiveData<List<Floor>> getBottomSticky();

    void refresh();
}
