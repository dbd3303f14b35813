/*
 * Binds a SubCatItem's name to the header label. setItem and invalidateAll set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the lock and, if
 * either bit is set, writes the item's name, or null, into labelText. No fields are observed, so
 * changes inside the item show only after setItem or invalidateAll.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ids.SettingsConstants;
import app.search.subcat.cell.SubCatItem;

public class HeaderTextBindingImpl extends HeaderTextBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null here, so both views are found by their binding tags rather than by plain id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 means the item changed and 0x2 means rebind everything; the constructor's
     * invalidateAll replaces the -1.
     */
    public long mDirtyFlags = -1L;

    public HeaderTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the container and index 1 the label.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public HeaderTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (AppCompatTextView) bindings[1]
            );
        // The tags served only to find the views during mapping and are cleared afterwards.
        this.container.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than adding to them, so a pending 0x1 is folded into
                // the full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from setItem or invalidateAll, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the variable id SettingsConstants.defaultLimit is taken, as the item; any other id
        // returns false and changes nothing.
        if (SettingsConstants.defaultLimit == variableId) {
            setItem((SubCatItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable SubCatItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of that id hear of the change before the rebind is requested.
        this.notifyPropertyChanged(SettingsConstants.defaultLimit);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setItem that lands during
            // binding keeps its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String TextUtilsJavaLangStringParamNameItem = null;
        SubCatItem Item = mItem;

        // 0x3 covers both bits: after construction the flags are 0x2, so the first pass sets the
        // label from a null item to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    // read item.name
                    TextUtilsJavaLangStringParamNameItem = Item.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.labelText, TextUtilsJavaLangStringParamNameItem);
        }
    }

}
