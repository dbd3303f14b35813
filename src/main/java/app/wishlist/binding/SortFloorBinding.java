/*
 * Abstract data-binding class for the sort floor layout. It holds the label TextView and the
 * Spinner as final fields, and a bindable SortFloorViewModel whose setter a concrete subclass
 * implements. Both inflate methods end in ViewDataBinding.inflateInternal with
 * LayoutResIds.sortFloor, and the result is cast to this type.
 */
package app.wishlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welteria.module.wishlist.vm.SortFloorViewModel;

import androidx.databinding.DataBindingUtil;

import app.wishlist.LayoutResIds;

public abstract class SortFloorBinding extends ViewDataBinding {
    @Bindable
    public SortFloorViewModel mSortViewModel;
    @NonNull
    public final TextView sortLabel;
    @NonNull
    public final Spinner sortSpinner;

    /**
     * The label and spinner arrive already located in the layout, so they cannot be replaced
     * later.
     */
    public SortFloorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView sortLabel, Spinner sortSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sortLabel = sortLabel;
        this.sortSpinner = sortSpinner;
    }

    public abstract void setSortViewModel(@Nullable SortFloorViewModel sortViewModel);

    @Nullable
    public SortFloorViewModel getSortViewModel() {
        return mSortViewModel;
    }

    @NonNull
    public static SortFloorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated entry point; it supplies DataBindingUtil's default component.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SortFloorBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SortFloorBinding) ViewDataBinding.inflateInternal(inflater, LayoutResIds.sortFloor, root, attachToRoot, component);
    }
}
