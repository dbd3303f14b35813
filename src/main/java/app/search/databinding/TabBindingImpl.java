/*
 * Builds the tab binding from an inflated root using three slots. The root LinearLayout is slot 0,
 * the title is slot 1 and the icon is slot 2, both found by their ids. The array constructor casts
 * the icon and title into TabBinding's fields, clears the root's tag, ties the binding to the root
 * and marks it dirty. There are no observed fields, so executing the bindings only clears the
 * flags.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.core.ids.ViewIds;

import androidx.databinding.DataBindingComponent;

public class TabBindingImpl extends TabBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    final ViewDataBinding.IncludedLayouts includes = null;
    final SparseIntArray viewsWithIds = new SparseIntArray();
    // Maps the title to slot 1 and the icon to slot 2. With the root in slot 0, mapBindings is
    // called with a count of 3.
    viewsWithIds.put(ViewIds.tabTitle, 1);
    viewsWithIds.put(ViewIds.tabIcon, 2);
    sIncludes = includes;
    sViewsWithIds = viewsWithIds;
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * -1 marks the binding fully dirty before invalidateAll.
   */
  public long mDirtyFlags = -1;

  public TabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public TabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order is icon then title, matching TabBinding, so slot 2 comes before slot 1.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the binding tag from the root now that it has been mapped.
    this.rootLayout.setTag(null);

    // Associates this binding with the root view.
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
          // Nonzero, whether -1 or 0x1, means a rebind is still owed.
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
        // Resetting the flags to 0 is all a rebind does for this layout.
        mDirtyFlags = 0;
    }
  }
}
