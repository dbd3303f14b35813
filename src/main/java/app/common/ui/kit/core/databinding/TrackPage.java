package app.common.ui.kit.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylara.widget.BR;
import app.data.resource.NetworkState;
import app.ui.binding.PageItemBinding;

/**
 * Binding of alk_network_state_item_binding: the title shows the state's message and is shown
 * only while the state is an error; a tap on the item calls the click listener.
 */
public class TrackPage extends PageItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 viewModel, 0x2 clickListener, 0x4 invalidate all
    public long mDirtyFlags = -1L;

    public TrackPage(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: index 0, whose tag is cleared, and index 1, the title TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public TrackPage(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Tags are cleared after mapping. setRootTag then marks the root with this binding so it
        // can be found from the view.
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable NetworkState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Set under the lock that executeBindings uses to read and clear the flags. A change
            // made during a bind is kept for the next one.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 4 alone is enough, because both the 5 and the 6 tests in
            // executeBindings include it.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings clears the flags, since they start at -1 with
            // every bit set.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 5 = 0x1 | 0x4: the view model changed, or everything is invalid.
        if ((dirtyFlags & 5L) != 0L) {
            // A null state shows no text and hides the title. A non-error state sets its text but
            // stays hidden.
            boolean isError = viewModel != null && viewModel.isError();
            titleText.setText(viewModel == null ? null : viewModel.getMsg());
            titleText.setVisibility(isError ? View.VISIBLE : View.GONE);
        }
        // 6 = 0x2 | 0x4: the listener changed, or everything is invalid. A null listener removes
        // the root's click listener.
        if ((dirtyFlags & 6L) != 0L) {
            getRoot().setOnClickListener(clickListener);
        }
    }
}
