/*
 * Builds the panel binding from an inflated root by mapping five slots. Slot 0 holds the root
 * ConstraintLayout, and slots 1 to 4 hold the footer, header, icon and text views, found by their
 * view ids. The array constructor casts each slot and passes the views in PanelBinding's parameter
 * order. The slot numbers in the static table and the indexes used in the constructor must
 * therefore stay matched. There are no observed fields, so a rebind only resets the dirty flags.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.core.ids.ViewIds;

import androidx.databinding.DataBindingComponent;

public class PanelBindingImpl extends PanelBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    final ViewDataBinding.IncludedLayouts includes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is taken by the root, so the
    // count passed to mapBindings is 5.
    final SparseIntArray viewsWithIds = new SparseIntArray();
    viewsWithIds.put(ViewIds.panelFooter, 1);
    viewsWithIds.put(ViewIds.panelHeader, 2);
    viewsWithIds.put(ViewIds.panelIcon, 3);
    viewsWithIds.put(ViewIds.panelText, 4);
    sIncludes = includes;
    sViewsWithIds = viewsWithIds;
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts at -1, marking everything dirty until the constructor calls invalidateAll.
   */
  public long mDirtyFlags = -1;

  public PanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public PanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order of text (4), icon (3), header (2) and footer (1).
    // Header and footer are both LinearLayouts, so swapping their indexes would not throw and
    // would silently expose the wrong container.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's binding tag once it has been mapped.
    this.rootLayout.setTag(null);

    // Attaches this binding to the root view, so a later lookup from that view returns it.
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
    // The initial -1 and the 0x1 set by invalidateAll both report pending work.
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
        // No expressions run here; clearing the flags ends the pending state.
        mDirtyFlags = 0;
    }
  }
}
