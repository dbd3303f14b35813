/*
 * Data binding for a loading or error row driven by a LoadingFloor. It shows a progress bar while
 * the floor's state is the shared loading state, and shows the state message with a retry button
 * when the state is an error. Setting the view model or invalidating marks bits in dirtyFlags and
 * requests a rebind; executeBindings later consumes those bits and updates the views. Taps on the
 * button come back through ClickListener into onItemClick, which runs the floor's retry callback.
 */
package app.feature.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ViewBindingAdapters;
import app.data.resource.NetworkState;
import app.feature.common.Defaults;
import app.feature.floor.LoadingFloor;
import app.feature.listener.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ItemBinding extends ItemBindingBase implements ClickListener.Callback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Button actionButton;

    @Nullable
    public final View.OnClickListener clickListener;

    /**
     * Bit 1 means the view model changed, and bit 2 means a full refresh that includes the click
     * listener. The constructor's invalidateAll replaces the initial value with 2.
     */
    public long dirtyFlags = -1L;

    public ItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views; the other constructor reads them as container, progress
        // bar, title and button at indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable LoadingFloor viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(Defaults.maxLevel);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The position passed in by ClickListener is not used. With no view model or no retry
        // callback, a tap does nothing.
        LoadingFloor viewModel = super.viewModel;
        if (viewModel != null) {
            Function0<Unit> retry = viewModel.getRetry();
            if (retry != null) {
                retry.invoke();
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a change arriving during binding sets new
        // bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoadingFloor viewModel = this.viewModel;
        boolean isLoadingVisible = false;
        boolean isErrorVisible = false;
        String message = null;
        if ((dirtyFlags & (long) 3) != 0L) {
            NetworkState loading = NetworkState.getLoading();
            NetworkState state;
            if (viewModel != null) {
                state = viewModel.getState();
            } else {
                state = null;
            }
            // Reference comparison against NetworkState.getLoading(), so only that exact instance
            // counts as loading.
            isLoadingVisible = state == loading;
            // With no view model the state is null, which leaves the message null and the title
            // and button hidden.
            if (state != null) {
                message = state.getMsg();
                isErrorVisible = state.isError();
            }
        }
        if ((dirtyFlags & (long) 3) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, message);
            ViewBindingAdapters.setVisible(this.titleView, isErrorVisible);
            ViewBindingAdapters.setVisible(this.progressBar, isLoadingVisible);
            ViewBindingAdapters.setVisible(this.actionButton, isErrorVisible);
        }
        // Only a full invalidate (bit 2) reattaches the listener. After setViewModel alone (flags
        // 1) only the text and visibility update, while flags 3 run both blocks.
        if ((dirtyFlags & (long) 2) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    public ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.titleView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.actionButton = (Button) bindings[3];
        this.actionButton.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
