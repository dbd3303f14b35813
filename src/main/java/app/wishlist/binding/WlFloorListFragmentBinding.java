package app.wishlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;

import app.wishlist.LayoutResIds;
import app.wishlist.ui.ErrorPageView;

/**
 * Binding for the wish list's floor list layout: the floor container, bound to the page's view
 * model.
 */
public abstract class WlFloorListFragmentBinding extends ViewDataBinding {
    @Bindable
    public ErrorPageView mViewModel;

    @NonNull
    public final FloorContainerView floorContainer;

    public WlFloorListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FloorContainerView floorContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floorContainer = floorContainer;
    }

    public abstract void setViewModel(@Nullable ErrorPageView viewModel);

    @Nullable
    public ErrorPageView getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static WlFloorListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WlFloorListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WlFloorListFragmentBinding) ViewDataBinding.inflateInternal(inflater, LayoutResIds.floorListFragment, root, attachToRoot, component);
    }
}
