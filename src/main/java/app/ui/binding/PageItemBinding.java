/*
 * Declares the title TextView and the bindable NetworkState and click listener for a page item
 * layout, plus static factories that inflate that layout. Both setters are abstract, so a subclass
 * decides how these values reach titleText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.data.resource.NetworkState;
import app.cylara.widget.BindingIncludeIds;

public abstract class PageItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @Bindable
    public NetworkState viewModel;

    @Bindable
    public View.OnClickListener clickListener;

    public PageItemBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static PageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil, so callers need not supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                          @Nullable Object component) {
        // inflateInternal inflates the layout BindingIncludeIds.page_item, attaches it to root
        // only when attachToRoot is true, and returns the binding typed as PageItemBinding.
        return inflateInternal(inflater, BindingIncludeIds.page_item, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable NetworkState viewModel);
}
