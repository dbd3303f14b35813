/*
 * Abstract data-binding class for the login floor layout. It has two bindable variables, a
 * LiveData loading flag and a LoginFloorViewModel. A concrete subclass implements both setters,
 * and the getters just return the stored fields. inflate takes the default component from
 * DataBindingUtil, and inflateInternal builds the binding for LayoutResIds.loginFloor.
 */
package app.wishlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.welteria.module.wishlist.vm.LoginFloorViewModel;

import androidx.databinding.DataBindingUtil;

import app.wishlist.LayoutResIds;

public abstract class LoginFloorBinding extends ViewDataBinding {
    @Bindable
    public LiveData<Boolean> mLoading;
    @Bindable
    public LoginFloorViewModel mViewModel;

    /**
     * The subclass chooses the local field count and passes 2 for its two observed LiveData
     * values.
     */
    public LoginFloorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setLoading(@Nullable LiveData<Boolean> loading);

    public abstract void setViewModel(@Nullable LoginFloorViewModel viewModel);

    @Nullable
    public LiveData<Boolean> getLoading() {
        return mLoading;
    }

    @Nullable
    public LoginFloorViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LoginFloorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LoginFloorBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding built for this layout is a LoginFloorBinding.
        return (LoginFloorBinding) ViewDataBinding.inflateInternal(inflater, LayoutResIds.loginFloor, root, attachToRoot, component);
    }
}
