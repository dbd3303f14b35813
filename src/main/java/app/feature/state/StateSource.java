/*
 * Generic source exposing result, header and footer values as LiveData, a network state stream,
 * and a refresh trigger.
 */
package app.feature.state;

import androidx.lifecycle.LiveData;

import app.data.resource.NetworkState;

import org.jetbrains.annotations.NotNull;

public interface StateSource<T> {
    @NotNull
    LiveData<T> getResultLiveData();

    @NotNull
    LiveData<T> getHeaderLiveData();

    @NotNull
    LiveData<T> getFooterLiveData();

    @NotNull
    LiveData<NetworkState> getState();

    void refresh();
}
