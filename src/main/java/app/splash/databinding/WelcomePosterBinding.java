/*
 * Binds a PosterStepState and a DualActionCallbacks to a welcome layout of six views: a root
 * layout, the poster image, title and subtitle texts, and two buttons. Each setter records a dirty
 * bit and requests a rebind. executeBindings then takes and clears those bits under a lock. When
 * poster state or a full invalidation is pending, it fills the texts, the button visibility and
 * the poster drawable. When callbacks or a full invalidation are pending, it wires the click
 * listeners. The two listener objects are created once and reused, with their callbacks swapped on
 * each rebind.
 */
package app.splash.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bralelix.shell.splash.StepPosterType;
import com.welteria.welteria.R;

import app.splash.poster.DualActionCallbacks;
import app.splash.poster.PosterStepState;

public class WelcomePosterBinding extends AbstractPosterBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;
    /**
     * Pending-change bits: 1 for the callbacks, 2 for the poster state, and 4 for a full
     * invalidation. They are guarded by synchronized(this).
     */
    public long dirtyFlags;
    public FirstActionListener firstListener;
    public SecondActionListener secondListener;

    public WelcomePosterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * objects comes from mapBindings in layout order: index 0 is the root layout, 1 the poster
     * image, 2 the title, 3 the subtitle, 4 the primary button and 5 the secondary button.
     */
    public WelcomePosterBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (ImageView) objects[1]);
        this.dirtyFlags = -1L;

        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);

        this.titleText = (TextView) objects[2];
        this.titleText.setTag(null);

        this.subtitleText = (TextView) objects[3];
        this.subtitleText.setTag(null);

        this.primaryButton = (Button) objects[4];
        this.primaryButton.setTag(null);

        this.secondaryButton = (Button) objects[5];
        this.secondaryButton.setTag(null);

        this.posterImage.setTag(null);

        setRootTag(root);
        // invalidateAll replaces the -1 set above with the full-invalidation bit 4. It schedules
        // the first executeBindings, which therefore updates both the views and the listeners.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable DualActionCallbacks dualActionCallbacks) {
        this.mItem = dualActionCallbacks;
        synchronized (this) {
            // The bit is set under the same lock executeBindings uses to take and clear the flags,
            // so a change made during a binding pass stays pending for the next pass.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setPosterInfo(@Nullable PosterStepState posterStepState) {
        this.mPosterInfo = posterStepState;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: earlier bits are replaced, since 4 alone already
            // selects every update.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // causes a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        int visible;
        StepPosterType posterType;
        boolean hasDescItem;
        Drawable posterDrawable;
        long dirtyFlags;
        // The flags are snapshotted and then reset, so this pass handles the changes made before
        // it, and later setter calls set new bits.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DualActionCallbacks item = this.mItem;
        PosterStepState posterInfo = this.mPosterInfo;

        SecondActionListener secondActionListener = null;
        FirstActionListener firstActionListener = null;
        // Mask 5 means callbacks or a full invalidation. With a null item both listeners stay
        // null, so the buttons lose their click listeners below.
        if ((dirtyFlags & 5L) != 0L && item != null) {
            if (this.secondListener == null) {
                this.secondListener = new SecondActionListener();
            }
            secondActionListener = this.secondListener.setItem(item);
            if (this.firstListener == null) {
                this.firstListener = new FirstActionListener();
            }
            firstActionListener = this.firstListener.setItem(item);
        }

        String title = null;
        String status = null;
        String desc = null;
        String subtitle = null;
        // Mask 6 means poster state or a full invalidation. For example, after setPosterInfo alone
        // the flags are 2: 2 & 6 is nonzero, so the views refresh, while 2 & 5 is 0, so the
        // listeners are left as they were.
        if ((dirtyFlags & 6L) != 0L) {
            boolean isWelcomeType = false;
            if (posterInfo != null) {
                title = posterInfo.getTitle();
                status = posterInfo.getStatus();
                posterType = posterInfo.getType();
                desc = posterInfo.getDescription();
                subtitle = posterInfo.getSubtitle();
                hasDescItem = posterInfo.hasDescription();
            } else {
                // A null poster state gives null texts, a hidden secondary button and the
                // non-welcome drawable.
                posterType = null;
                hasDescItem = false;
            }

            if ((dirtyFlags & 6L) != 0L) {
                if (hasDescItem) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            if (posterType == StepPosterType.WELCOME) {
                isWelcomeType = true;
            }

            visible = hasDescItem ? View.VISIBLE : View.GONE;

            if ((dirtyFlags & 6L) != 0L) {
                if (isWelcomeType) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // Only StepPosterType.WELCOME selects R.drawable.welcome_poster; any other type,
            // including null, gets R.drawable.welcome_stuff.
            if (isWelcomeType) {
                posterDrawable = AppCompatResources.getDrawable(this.posterImage.getContext(), R.drawable.welcome_poster);
            } else {
                posterDrawable = AppCompatResources.getDrawable(this.posterImage.getContext(), R.drawable.welcome_stuff);
            }
        } else {
            visible = 0;
            posterType = null;
            posterDrawable = null;
        }

        if ((dirtyFlags & 6L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            // The status text labels the primary button and the description labels the secondary
            // one. The secondary button is shown only when hasDescription is true and is otherwise
            // GONE.
            TextViewBindingAdapter.setText(this.primaryButton, status);
            TextViewBindingAdapter.setText(this.secondaryButton, desc);
            this.secondaryButton.setVisibility(visible);
            ImageViewBindingAdapter.setImageDrawable(this.posterImage, posterDrawable);
        }

        if ((dirtyFlags & 5L) != 0L) {
            // The primary button gets SecondActionListener, whose click calls onPrimaryClick. The
            // secondary button gets FirstActionListener, whose click calls onSecondaryClick.
            this.primaryButton.setOnClickListener(secondActionListener);
            this.secondaryButton.setOnClickListener(firstActionListener);
        }
    }

    public static class SecondActionListener implements View.OnClickListener {
        public DualActionCallbacks item;

        public SecondActionListener setItem(DualActionCallbacks dualActionCallbacks) {
            this.item = dualActionCallbacks;
            // Returning null for a null callback means the binding installs no listener, rather
            // than one that would call into null.
            if (dualActionCallbacks == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.item.onPrimaryClick(view);
        }
    }

    public static class FirstActionListener implements View.OnClickListener {
        public DualActionCallbacks item;

        public FirstActionListener setItem(DualActionCallbacks dualActionCallbacks) {
            this.item = dualActionCallbacks;
            if (dualActionCallbacks == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.item.onSecondaryClick(view);
        }
    }
}
