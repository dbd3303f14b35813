/*
 * Extends FloorDataSource with LiveData for state, emptiness and errors, plus setters for the
 * loading and refreshing flags.
 */
package app.feature.floor;

import androidx.lifecycle.LiveData;

import app.data.resource.NetworkState;

import org.jetbrains.annotations.NotNull;

public interface FloorViewModel2 extends FloorDataSource {

    @NotNull
    LiveData<NetworkState> getStateLiveData();

    @NotNull
    LiveData<Boolean> getEmptyLiveData();

    @NotNull
    LiveData<NetworkState> getErrorLiveData();

    void setLoading(boolean isLoading);

    void setRefreshing(boolean isRefreshing);
}
