/*
 * Shows or hides a CircularProgressIndicator from the Boolean flag inherited from FlagBinding,
 * with the same deferred dirty-bit scheme as DialogActionsBinding. setFlag stores the value, marks
 * bit 0x1 and requests a rebind. executeBindings clears the pending bits; when bit 0x1 or the
 * invalidate-all bit 0x2 was set, it makes the indicator VISIBLE for TRUE and GONE for FALSE or
 * null. Construction ends with invalidateAll, so the first pass always sets the indicator's
 * visibility.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.cylara.widget.BR;

public class ProgressBinding extends FlagBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    // dirty bits: 0x1 flag, 0x2 invalidate all
    public long mDirtyFlags = -1L;

    public ProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void setFlag(@Nullable Boolean flag) {
        super.flag = flag;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Boolean flag = super.flag;
        int viewVisibility = 0;
        // Mask 3 covers the flag bit and the invalidate-all bit, so either one causes the
        // visibility to be recomputed.
        long dependentFlags = dirtyFlags & 3L;
        if (dependentFlags != 0L) {
            // safeUnbox turns a null flag into false, so the indicator is GONE until the flag is
            // set to TRUE.
            boolean hasFlag = ViewDataBinding.safeUnbox(flag);
            if (dependentFlags != 0L) {
                dirtyFlags |= hasFlag ? 8L : 4L;
            }
            viewVisibility = hasFlag ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.progressIndicator.setVisibility(viewVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the pending bits with 2 is enough, because mask 3 in executeBindings
            // already includes the invalidate-all bit.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ProgressBinding(DataBindingComponent bindingComponent, View root, Object[] localFieldCount) {
        // Zero local fields are passed because nothing observable is tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // The indicator is the only view mapBindings collects, so it sits at index 0.
        this.progressIndicator = (CircularProgressIndicator) localFieldCount[0];
        this.progressIndicator.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
