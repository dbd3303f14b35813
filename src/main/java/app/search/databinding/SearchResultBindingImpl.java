/*
 * Maps the search-result layout's six views into slots, hands five to the base class and keeps the
 * root ConstraintLayout in this class. There are no variables, so the dirty flag only records a
 * pending pass, and executeBindings clears it without touching views.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ids.ViewIds;

import com.welteria.common.uikit.impl.ALKToolBar;
import com.welteria.module.search.impl.view.SearchNavigationBar;

public class SearchResultBindingImpl extends SearchResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 come from these ids in order: right menu, toolbar, navigation bar, refresh
        // layout, container. Slot 0, the root, comes from its binding tag. The constructor casts
        // each slot to a fixed type, so each id must stay paired with its index.
        sViewsWithIds.put(ViewIds.RIGHT_MENU, 1);
        sViewsWithIds.put(ViewIds.TOOL_BAR, 2);
        sViewsWithIds.put(ViewIds.NAVIGATION_BAR, 3);
        sViewsWithIds.put(ViewIds.REFRESH_LAYOUT, 4);
        sViewsWithIds.put(ViewIds.CONTAINER, 5);
    }
    /**
     * Only bit 0x1 is used; the constructor's invalidateAll replaces the -1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public SearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (SwipeRefreshLayout) bindings[4]
            , (SearchNavigationBar) bindings[3]
            , (ALKToolBar) bindings[2]
            , (FrameLayout) bindings[5]
            );
        // The root is held here and its tag is cleared after mapping.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No expressions to evaluate; a pass only clears the pending flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
