/*
 * Abstract data-binding class for the toolbar floor layout. It exposes the floor container and the
 * toolbar as final view fields, and holds a bindable ErrorPageView model whose setter a concrete
 * subclass implements. Both inflate entry points end in ViewDataBinding.inflateInternal with
 * LayoutResIds.toolbarFloor, and the result is cast to this type.
 */
package app.wishlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.welteria.common.uikit.impl.ALKToolBar;

import e.l.DataBindingUtil;

import app.wishlist.LayoutResIds;
import app.wishlist.ui.ErrorPageView;

public abstract class ToolbarFloorBinding extends ViewDataBinding {
    @Bindable
    public ErrorPageView mViewModel;

    @NonNull
    public final FloorContainerView floorContainer;
    @NonNull
    public final ALKToolBar toolbar;

    /**
     * The subclass passes in both views already located, so they are fixed for the life of the
     * binding.
     */
    public ToolbarFloorBinding(Object _bindingComponent, View _root, int _localFieldCount, FloorContainerView floorContainer, ALKToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floorContainer = floorContainer;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ErrorPageView viewModel);

    @NonNull
    public static ToolbarFloorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the component returned by DataBindingUtil.g().
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.g());
    }

    @Deprecated
    @NonNull
    public static ToolbarFloorBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ToolbarFloorBinding) ViewDataBinding.inflateInternal(inflater, LayoutResIds.toolbarFloor, root, attachToRoot, component);
    }
}
