/*
 * Creates the refresh-toolbar binding by mapping the inflated root into four slots. The root
 * ConstraintLayout is slot 0, and the refresh layout, content container and toolbar are slots 1 to
 * 3, found by their ids. The array constructor casts those slots into the superclass fields,
 * clears the root's tag, ties the binding to the root and marks it dirty. There are no observed
 * fields, so executeBindings only resets the flags.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ids.ViewIds;

import com.welteria.common.uikit.impl.ALKToolBar;

import androidx.databinding.DataBindingComponent;

public class RefreshToolbarBindingImpl extends RefreshToolbarBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    final ViewDataBinding.IncludedLayouts includes = null;
    // Slots 1 to 3 are keyed by view id. Slot 0 is the root, which is why mapBindings is called
    // with a count of 4.
    final SparseIntArray viewsWithIds = new SparseIntArray();
    viewsWithIds.put(ViewIds.refreshLayout, 1);
    viewsWithIds.put(ViewIds.contentContainer, 2);
    viewsWithIds.put(ViewIds.toolbar, 3);
    sIncludes = includes;
    sViewsWithIds = viewsWithIds;
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * -1 means every bit is dirty before the constructor's invalidateAll sets it to 0x1.
   */
  public long mDirtyFlags = -1;

  public RefreshToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public RefreshToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass order of refresh, toolbar and container, so the indexes read
    // 1, 3, 2 rather than in slot order. A wrong index here fails with a ClassCastException,
    // because the three view types differ.
    super(bindingComponent, root, 0
        , (SwipeRefreshLayout) bindings[1]
        , (ALKToolBar) bindings[3]
        , (FrameLayout) bindings[2]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the binding tag that mapping relied on.
    this.rootLayout.setTag(null);

    // Links this binding to the root view so it can be found from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
    synchronized(this) {
        // No expressions to evaluate; resetting the flags ends the pending state.
        mDirtyFlags = 0;
    }
  }
}
