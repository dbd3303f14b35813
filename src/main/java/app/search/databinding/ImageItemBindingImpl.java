/*
 * Binds a CategoryItem's name into the title of the image-item layout. mapBindings fills four
 * slots, two by view id and two by binding tag. setItem and invalidateAll set dirty bits and
 * request a rebind, and executeBindings uses those bits to write the name, or null for a null
 * item, into titleText. The image view is only exposed and is never written here.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;

import app.core.ids.SettingsConstants;
import app.core.ids.ViewIds;
import search.category.cell.CategoryItem;

public class ImageItemBindingImpl extends ImageItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 come from these ids. Slots 0 (container) and 1 (title) come from binding
        // tags, which the constructor clears.
        sViewsWithIds.put(ViewIds.IMAGE_LAYOUT, 2);
        sViewsWithIds.put(ViewIds.IMAGE, 3);
    }
    /**
     * 0x1 marks a new item and 0x2 a full rebind; the constructor's invalidateAll replaces the -1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout container;

    public ImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, matching the highest index used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (RemoteImageView) bindings[3]
            , (AppCompatTextView) bindings[1]
            );
        // The container is kept in this class rather than the base and is the outermost slot.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x2, which executeBindings treats like a changed item.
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
    public void setItem(@Nullable CategoryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the variable id SettingsConstants.defaultLimit, the same id
        // HeaderTextBindingImpl accepts as its item.
        this.notifyPropertyChanged(SettingsConstants.defaultLimit);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock so a concurrent setItem keeps its bit
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String TextUtilsJavaLangStringParamNameItem = null;
        CategoryItem Item = mItem;

        // Either bit triggers the title write; for example, flags 0x1 after setItem(item) set the
        // title to item.getName().
        if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    // read item.name
                    TextUtilsJavaLangStringParamNameItem = Item.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.titleText, TextUtilsJavaLangStringParamNameItem);
        }
    }

}
