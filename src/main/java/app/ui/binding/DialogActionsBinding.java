/*
 * Binds eight dialog properties onto an icon, two labels, two buttons and the enclosing
 * ConstraintLayout using dirty bits. Each setter stores its value in the field inherited from
 * DialogBinding, sets that property's bit in mDirtyFlags under the object lock, notifies observers
 * and requests a rebind. executeBindings later takes and clears the bits in one step and writes
 * only the changed values to the views. A label or button is hidden with GONE whenever its text is
 * null or empty, and the whole layout follows the visible property. invalidateAll runs at the end
 * of construction and sets a bit that every check in executeBindings includes, so the first pass
 * writes every view.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.cylara.widget.BR;

public class DialogActionsBinding extends DialogBinding {

    /**
     * A null include table and a null id map tell mapBindings there are no included layouts and no
     * extra views to find by id.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ConstraintLayout actionsLayout;
    // dirty bits: 0x1 primaryButtonText, 0x2 icon, 0x4 secondaryClickListener, 0x8 primaryLabelText,
    // 0x10 primaryClickListener, 0x20 secondaryLabelText, 0x40 secondaryButtonText, 0x80 visible, 0x100 invalidate all
    public long mDirtyFlags = -1L;

    public DialogActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the number of bound views mapBindings collects; the resulting array goes to the
        // three-argument constructor, which reads indices 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setPrimaryClickListener(@Nullable View.OnClickListener primaryClickListener) {
        // The value is stored before the bit is set, so a rebind that sees the bit also reads the
        // new value; bit 0x10 gates only the primary button's click listener write.
        this.primaryClickListener = primaryClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.primaryClickListener);
        super.requestRebind();
    }

    @Override
    public void setPrimaryButtonText(@Nullable String primaryButtonText) {
        this.primaryButtonText = primaryButtonText;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.primaryButtonText);
        super.requestRebind();
    }

    @Override
    public void setSecondaryClickListener(@Nullable View.OnClickListener secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.secondaryClickListener);
        super.requestRebind();
    }

    @Override
    public void setSecondaryButtonText(@Nullable String secondaryButtonText) {
        this.secondaryButtonText = secondaryButtonText;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.secondaryButtonText);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        // Writes the same inherited field that executeBindings reads, and bit 0x2 gates only the
        // icon write.
        super.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }

    @Override
    public void setPrimaryLabelText(@Nullable String primaryLabelText) {
        this.primaryLabelText = primaryLabelText;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.primaryLabelText);
        super.requestRebind();
    }

    @Override
    public void setSecondaryLabelText(@Nullable String secondaryLabelText) {
        this.secondaryLabelText = secondaryLabelText;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.secondaryLabelText);
        super.requestRebind();
    }

    @Override
    public void setVisible(@Nullable Boolean visible) {
        // A null Boolean unboxes to false in executeBindings, so setVisible(null) hides the
        // actions layout just as FALSE does.
        this.visible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The snapshot and reset happen under one lock, so a concurrent setter's bit either lands
        // in this pass or stays pending for the next; the property fields are read after the lock
        // is released.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String primaryButtonText = this.primaryButtonText;
        Drawable icon = super.icon;
        View.OnClickListener secondaryClickListener = this.secondaryClickListener;
        String primaryLabelText = this.primaryLabelText;
        View.OnClickListener primaryClickListener = this.primaryClickListener;
        String secondaryLabelText = this.secondaryLabelText;
        String secondaryButtonText = this.secondaryButtonText;
        Boolean visible = this.visible;

        int primaryButtonVisibility = View.VISIBLE;
        int primaryLabelVisibility = View.VISIBLE;
        int secondaryLabelVisibility = View.VISIBLE;
        int secondaryButtonVisibility = View.VISIBLE;

        // 0x101 joins the primaryButtonText bit with the invalidate-all bit 0x100, and every mask
        // below pairs one property bit with 0x100 in the same way.
        long dependentFlags = dirtyFlags & 0x101L;
        if (dependentFlags != 0L) {
            boolean primaryButtonTextEmpty = TextUtils.isEmpty(primaryButtonText);
            if (dependentFlags != 0L) {
                dirtyFlags |= primaryButtonTextEmpty ? 0x10000L : 0x8000L;
            }
            // TextUtils.isEmpty treats null and "" alike, so both give GONE, while "OK" gives
            // VISIBLE.
            primaryButtonVisibility = primaryButtonTextEmpty ? View.GONE : View.VISIBLE;
        }

        dependentFlags = dirtyFlags & 0x108L;
        if (dependentFlags != 0L) {
            boolean primaryLabelTextEmpty = TextUtils.isEmpty(primaryLabelText);
            if (dependentFlags != 0L) {
                dirtyFlags |= primaryLabelTextEmpty ? 0x400L : 0x200L;
            }
            primaryLabelVisibility = primaryLabelTextEmpty ? View.GONE : View.VISIBLE;
        }

        dependentFlags = dirtyFlags & 0x120L;
        if (dependentFlags != 0L) {
            boolean secondaryLabelTextEmpty = TextUtils.isEmpty(secondaryLabelText);
            if (dependentFlags != 0L) {
                dirtyFlags |= secondaryLabelTextEmpty ? 0x40000L : 0x20000L;
            }
            secondaryLabelVisibility = secondaryLabelTextEmpty ? View.GONE : View.VISIBLE;
        }

        dependentFlags = dirtyFlags & 0x140L;
        if (dependentFlags != 0L) {
            boolean secondaryButtonTextEmpty = TextUtils.isEmpty(secondaryButtonText);
            if (dependentFlags != 0L) {
                dirtyFlags |= secondaryButtonTextEmpty ? 0x4000L : 0x2000L;
            }
            secondaryButtonVisibility = secondaryButtonTextEmpty ? View.GONE : View.VISIBLE;
        }

        // Starts at 0, which equals View.VISIBLE, but it is written to the layout only when bit
        // 0x80 or 0x100 is set, and in that case it has just been recomputed.
        int actionsVisibility = 0;
        dependentFlags = dirtyFlags & 0x180L;
        if (dependentFlags != 0L) {
            // safeUnbox maps null to false: visible null or FALSE makes the layout GONE, and TRUE
            // makes it VISIBLE.
            boolean visibleFlag = ViewDataBinding.safeUnbox(visible);
            if (dependentFlags != 0L) {
                dirtyFlags |= visibleFlag ? 0x1000L : 0x800L;
            }
            actionsVisibility = visibleFlag ? View.VISIBLE : View.GONE;
        }

        // Each view write is gated on its own property bit or on invalidate-all. A view's text and
        // visibility share one mask because the visibility is derived from that text.
        if ((dirtyFlags & 0x110L) != 0L) {
            this.primaryButton.setOnClickListener(primaryClickListener);
        }
        if ((dirtyFlags & 0x101L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryButton, primaryButtonText);
            this.primaryButton.setVisibility(primaryButtonVisibility);
        }
        if ((dirtyFlags & 0x104L) != 0L) {
            this.secondaryButton.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0x140L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryButton, secondaryButtonText);
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x102L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
        if ((dirtyFlags & 0x108L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryLabel, primaryLabelText);
            this.primaryLabel.setVisibility(primaryLabelVisibility);
        }
        if ((dirtyFlags & 0x120L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryLabel, secondaryLabelText);
            this.secondaryLabel.setVisibility(secondaryLabelVisibility);
        }
        if ((dirtyFlags & 0x180L) != 0L) {
            this.actionsLayout.setVisibility(actionsVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // until the next pass.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough: every mask in executeBindings includes 0x100, so any
            // other pending bits would add nothing.
            this.mDirtyFlags = 0x100L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (the super constructor receives 0 local fields), so
        // there is never a field change to handle.
        return false;
    }

    public DialogActionsBinding(DataBindingComponent bindingComponent, View root, Object[] localFieldCount) {
        // Index 0 is the root ConstraintLayout, 1 the icon, 2 the secondary label, 3 the primary
        // label, and 4 and 5 the primary and secondary buttons; a view of another type at any
        // index makes its cast throw ClassCastException.
        super(bindingComponent, root, 0, (Button) localFieldCount[4],
                (Button) localFieldCount[5], (ImageView) localFieldCount[1],
                (TextView) localFieldCount[3], (TextView) localFieldCount[2]);
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.iconView.setTag(null);
        this.primaryLabel.setTag(null);
        this.secondaryLabel.setTag(null);
        this.actionsLayout = (ConstraintLayout) localFieldCount[0];
        this.actionsLayout.setTag(null);
        // setRootTag links this binding to its root view so it can later be retrieved from that
        // view.
        this.setRootTag(root);
        // Runs last, after every view field is assigned, so the first rebind has all its target
        // views.
        this.invalidateAll();
    }
}
