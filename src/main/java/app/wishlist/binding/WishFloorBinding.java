/*
 * Declares the shared base for bindings of a wish row layout. It holds the bound view model and
 * six of the layout's views, and inflates the layout through the data binding framework.
 * Subclasses fill the views from their mapped bindings and implement setViewModel to store the
 * model and schedule a rebind.
 */
package app.wishlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welteria.module.wishlist.vm.WishFloorViewModel;

import app.wishlist.LayoutResIds;

public abstract class WishFloorBinding extends ViewDataBinding {

    /**
     * Returned by getViewModel and assigned by the subclass's setViewModel.
     */
    @Bindable
    public WishFloorViewModel mViewModel;

    @NonNull
    public final android.widget.Button actionButton;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView priceText;

    @NonNull
    public final android.widget.TextView extraText;

    /**
     * A subclass constructor passes in the views from its mapped bindings array. _localFieldCount
     * is the number of observable fields that the subclass registers.
     */
    public WishFloorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionButton
        , android.widget.TextView titleText
        , android.widget.ImageView iconImage
        , android.widget.TextView subtitleText
        , android.widget.TextView priceText
        , android.widget.LinearLayout actionLayout
        , android.widget.TextView extraText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.extraText = extraText;
    }

    public abstract void setViewModel(@Nullable WishFloorViewModel viewModel);

    @Nullable
    public WishFloorViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static WishFloorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the adapters set up as the default apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WishFloorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponentHandler) {
        // Inflates the wishFloor layout. The cast relies on the framework creating a
        // WishFloorBinding subclass for that layout.
        return (WishFloorBinding) ViewDataBinding.inflateInternal(inflater, LayoutResIds.wishFloor, root, attachToRoot, bindingComponentHandler);
    }

}
