/*
 * Contract for a delegate that creates and binds view holders for floors. It maps a floor to a
 * view type, which may be null, creates a holder for a parent view, binds a floor with optional
 * payloads, and carries an optional lifecycle owner.
 */
package app.feature.adapter;

import android.view.ViewGroup;

import app.feature.floor.Floor;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FloorAdapterDelegate<VH extends FloorAdapter.AdapterViewHolder> {

    @Nullable
    LifecycleOwner getLifecycleOwner();

    void setLifecycleOwner(@Nullable LifecycleOwner owner);

    @NotNull
    VH onCreateViewHolder(@NotNull ViewGroup parent, int pos);

    @Nullable
    Integer getItemViewType(@NotNull Floor floor);

    void onBindViewHolder(@NotNull VH vh, @Nullable Floor floor, int position, @Nullable List<Object> payloads);
}
