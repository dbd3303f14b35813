/*
 * Binds a SubCatItem to a suggestion row: the name goes to titleText and the visible flag sets the
 * divider's visibility. setItem and invalidateAll set dirty bits and request a rebind.
 * executeBindings snapshots and clears the bits under the lock; if bit 0x1 or 0x2 is set, it reads
 * the item and writes both views. A null item gives a null title and an invisible divider.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ids.SettingsConstants;
import app.core.ids.ViewIds;
import app.search.subcat.cell.SubCatItem;

public class SuggestItemBindingImpl extends SuggestItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 3, the hidden title, is found by id. Slots 0 to 2 (container, divider, title) come
        // from binding tags, which the constructor clears.
        sViewsWithIds.put(ViewIds.HIDDEN_TITLE, 3);
    }
    /**
     * 0x1 marks a new item and 0x2 a full rebind; the constructor's invalidateAll replaces the -1.
     */
    public long mDirtyFlags = -1L;

    public SuggestItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SuggestItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.container.setTag(null);
        this.divider.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 alone, which makes the next pass read every property.
                mDirtyFlags = 0x2L;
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
    public void setItem(@Nullable SubCatItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the variable id SettingsConstants.defaultLimit before asking for the
        // rebind.
        this.notifyPropertyChanged(SettingsConstants.defaultLimit);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared together so a setItem during the pass keeps its bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String textUtilsJavaLangStringItemName = null;
        int viewUtilsGoneFromBooleanVaViewVISIBLEViewGONEValue = 0;
        SubCatItem Item = mItem;
        // Defaults to false, so with no item the divider ends up INVISIBLE.
        boolean dirtyFlagsUnboxItemVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    // read item.visible
                    dirtyFlagsUnboxItemVisible = Item.getVisible();
                    // read item.name
                    textUtilsJavaLangStringItemName = Item.getName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // An item with visible false and name "Bags" shows the title Bags and leaves the
                // divider INVISIBLE; visible true gives VISIBLE.
                if (dirtyFlagsUnboxItemVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // the divider is hidden but keeps its space when the item is not visible
                viewUtilsGoneFromBooleanVaViewVISIBLEViewGONEValue = dirtyFlagsUnboxItemVisible ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Both views are written in the same pass from the same item snapshot.
                this.divider.setVisibility(viewUtilsGoneFromBooleanVaViewVISIBLEViewGONEValue);
                TextViewBindingAdapter.setText(this.titleText, textUtilsJavaLangStringItemName);
        }
    }

}
