/*
 * Binds the content status layout, whose only mapped view is the root ContentStatusFrameLayout, to
 * a binding that has no variables or observed fields. The public constructor maps the root into a
 * one-slot array, and the array constructor hands slot 0 to the superclass as the status layout.
 * invalidateAll sets the single dirty bit and requests a rebind; executeBindings has no
 * expressions to evaluate and only clears the flags.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welteria.common.uikit.algui.ContentStatusFrameLayout;

import androidx.databinding.DataBindingComponent;

public class ContentStatusBindingImpl extends ContentStatusBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Both tables are null because the layout has no includes and no extra id-mapped views, so
    // mapBindings fills only slot 0.
    final ViewDataBinding.IncludedLayouts includes = null;
    final SparseIntArray viewsWithIds = null;
    sIncludes = includes;
    sViewsWithIds = viewsWithIds;
  }

  /**
   * Starts at -1 (all bits set) so the binding counts as dirty until invalidateAll narrows it to
   * bit 0x1.
   */
  public long mDirtyFlags = -1;

  public ContentStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public ContentStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ContentStatusFrameLayout) bindings[0]
    );
    // Clears the tag that mapBindings used to find this view.
    super.statusLayout.setTag(null);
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
          // Any nonzero value, including the initial -1, counts as pending.
          if (mDirtyFlags != 0) {
              return true;
          }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id because the layout declares no variables.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // With nothing to evaluate, this only marks the binding clean. hasPendingBindings then
        // returns false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
}
