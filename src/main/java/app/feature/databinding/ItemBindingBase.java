/*
 * Base for the loading row binding. It holds the title text view and the bindable LoadingFloor
 * view model, and leaves setViewModel to the subclass, which records the change and schedules a
 * rebind.
 */
package app.feature.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.feature.floor.LoadingFloor;

public abstract class ItemBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    @Bindable
    public LoadingFloor viewModel;

    public ItemBindingBase(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable LoadingFloor viewModel);
}
