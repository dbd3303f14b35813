/*
 * Binds a loading LiveData and a LoginFloorViewModel to a three-view login layout. dirtyFlags
 * holds one bit per source: 1 for the loading flag, 2 for the error-message LiveData, 4 for the
 * view model and 8 for a full invalidation. executeBindings clears the mask and updates only what
 * those bits touch: root visibility and height under mask 9, the message text under 0xe, and the
 * button's click listener under 0xc.
 */
package app.wishlist.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.welteria.module.wishlist.vm.LoginFloorViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.livedata.ClickTrigger;
import app.cylara.widget.BindingHelper;
import app.wishlist.StringResIds;
import app.wishlist.ViewStateFlags;
import app.wishlist.adapter.ImageBindingAdapter;

public class LoginFloorBindingImpl extends LoginFloorBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button loginButton;

    public long dirtyFlags = -1;

    public LoginFloorBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Three views with no ids and no includes: slot 0 is the root, 1 the message text and 2
        // the login button.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    public LoginFloorBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Two local fields: 0 is the loading LiveData and 1 the view model's error-message
        // LiveData.
        super(component, view, 2);

        this.rootLayout = ((LinearLayout) objects[0]);
        this.rootLayout.setTag(null);
        this.messageText = ((TextView) objects[1]);
        this.messageText.setTag(null);
        this.loginButton = ((Button) objects[2]);
        this.loginButton.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (ViewStateFlags.secondFlag == variableId) {
            setLoading((LiveData<Boolean>) variable);
        } else if (ViewStateFlags.thirdFlag == variableId) {
            setViewModel((LoginFloorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoading(@Nullable LiveData<Boolean> loading) {
        // Registers the LiveData as local field 0 before storing it, so its later changes reach
        // onLoadingChanged.
        updateLiveDataRegistration(0, loading);
        this.mLoading = loading;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(ViewStateFlags.secondFlag);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginFloorViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(ViewStateFlags.thirdFlag);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LiveData<Boolean> loading = this.mLoading;
        LoginFloorViewModel viewModel = this.mViewModel;
        boolean visibleRootLayout = false;
        float sizeHeightRootLayout = 0f;
        if ((dirtyFlags & 9) != 0) {
            // safeUnbox turns null into false, so a missing LiveData or a null value shows the
            // layout; only a true value hides it.
            visibleRootLayout = !ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);

            if (visibleRootLayout) {
                dirtyFlags |= 128;
            } else {
                dirtyFlags |= 64;
            }
            // Example: loading true hides the root and passes height 1f, while false or null shows
            // it with -2f.
            sizeHeightRootLayout = visibleRootLayout ? -2f : 1f;
        }

        ClickTrigger loginViewModelLoginEvent = null;
        LiveData<String> error = null;
        String errorMessage = null;
        boolean errorMessageEmpty = false;

        // Mask 0xe covers the error LiveData, the view model and a full invalidation. The click
        // listener is fetched only under 0xc, so an error change on its own leaves the listener as
        // it is.
        if ((dirtyFlags & 0xe) != 0) {
            if ((dirtyFlags & 0xc) != 0) {
                if (viewModel != null) {
                    loginViewModelLoginEvent = viewModel.getLogin();
                }
            }

            if (viewModel != null) {
                error = viewModel.getErrorMessage();
            }

            // Registered again on every pass, so swapping view models moves the observation to the
            // new error LiveData, and a null model unregisters field 1.
            updateLiveDataRegistration(1, error);

            if (error != null) {
                errorMessage = error.getValue();
            }

            // Only null counts as missing; an empty string is shown as empty text instead of the
            // default.
            errorMessageEmpty = errorMessage == null;

            if (errorMessageEmpty) {
                // Bits 16 to 128 only record branch choices and are not read after this point.
                dirtyFlags |= 32;
            } else {
                dirtyFlags |= 16;
            }
        }

        CharSequence messageTextTextLoginViewModelErrorMessage = null;

        if ((dirtyFlags & 0xe) != 0) {
            if (errorMessageEmpty) {
                // no error reported: fall back to the default hint text
                messageTextTextLoginViewModelErrorMessage =
                        this.messageText.getResources().getString(StringResIds.defaultMessage);
            } else {
                messageTextTextLoginViewModelErrorMessage = errorMessage;
            }
        }

        if ((dirtyFlags & 9) != 0) {
            BindingHelper.setVisibleIf(this.rootLayout, visibleRootLayout);
            ImageBindingAdapter.setSizePixels(this.rootLayout, (Float) null, sizeHeightRootLayout);
        }

        if ((dirtyFlags & 0xe) != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageTextTextLoginViewModelErrorMessage);
        }

        if ((dirtyFlags & 0xc) != 0) {
            this.loginButton.setOnClickListener(loginViewModelLoginEvent);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Overwrites the mask with 8, which lies inside masks 9, 0xe and 0xc, so every part is
        // bound on the next pass.
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onLoadingChanged((LiveData<Boolean>) object, fieldId);
        }
        if (localFieldId == 1) {
            return onMessageChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onLoadingChanged(LiveData<Boolean> object, int fieldId) {
        // Only a fieldId equal to firstFlag (0) marks the loading bit and returns true.
        if (fieldId == ViewStateFlags.firstFlag) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onMessageChanged(LiveData<String> object, int fieldId) {
        // Same rule for the error message, which marks bit 2.
        if (fieldId == ViewStateFlags.firstFlag) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
}
