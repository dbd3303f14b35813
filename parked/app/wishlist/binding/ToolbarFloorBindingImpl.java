/*
 * Binds an ErrorPageView to the toolbar floor layout. It drives the floor container and two
 * included layouts, a page-status binding and a loading binding. dirtyFlags gets bit 1 when the
 * observed page-resource LiveData changes, bit 2 when setViewModel runs, and bit 4 when v()
 * invalidates everything. j() takes and clears that mask, reads the button ids, message, status
 * and title from the LiveData value, turns the status into view states, pushes them to the views
 * and then runs both included bindings.
 */
package app.wishlist.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.welteria.common.uikit.impl.ALKToolBar;

import e.b.l.a.AppCompatResources;
import e.l.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.cylara.widget.BindingHelper;
import app.cylara.widget.BindingIncludeIds;
import app.ui.binding.DialogBinding;
import app.ui.binding.FlagBinding;
import app.wishlist.DrawableResIds;
import app.wishlist.IdResIds;
import app.wishlist.ViewStateFlags;
import app.wishlist.ui.ErrorPageView;

public class ToolbarFloorBindingImpl extends ToolbarFloorBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) includes the status and loading layouts into slots 2 and 3 of the
        // mapped array; secondIdRes maps the toolbar view to slot 4.
        sIncludes.setIncludes(0,
                new String[]{"alk_page_status_binding", "alk_page_loading_binding"},
                new int[]{2, 3},
                new int[]{BindingIncludeIds.pageStatusId, BindingIncludeIds.pageLoadingId});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdResIds.secondIdRes, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final DialogBinding pageStatusBinding;
    @Nullable
    public final FlagBinding loadingBinding;

    /**
     * Starts as all ones, but the constructor's call to v() replaces it with 4 before any binding
     * runs.
     */
    public long dirtyFlags = -1;

    public ToolbarFloorBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    public ToolbarFloorBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Slot 1 is the floor container and slot 4 the toolbar; the local field count of 1 covers
        // the single observed LiveData.
        super(component, view, 1, (FloorContainerView) objects[1], (ALKToolBar) objects[4]);
        this.floorContainer.setTag(null);
        this.rootLayout = ((ConstraintLayout) objects[0]);
        this.rootLayout.setTag(null);
        this.pageStatusBinding = (DialogBinding) objects[2];
        setContainedBinding(this.pageStatusBinding);
        this.loadingBinding = (FlagBinding) objects[3];
        setContainedBinding(this.loadingBinding);
        setRootTag(view);
        v();
    }

    @Override
    public void P(@Nullable LifecycleOwner ownerRef) {
        super.P(ownerRef);
        this.pageStatusBinding.P(ownerRef);
        this.loadingBinding.P(ownerRef);
    }

    @Override
    public void setViewModel(@Nullable ErrorPageView viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(ViewStateFlags.thirdFlag);
        super.L();
    }

    @Override
    public void j() {
        long dirtyFlags;
        // The mask is read and cleared under the lock, so any change made while binding sets fresh
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ErrorPageView viewModel = this.mViewModel;
        int button1 = 0;
        int button2 = 0;
        String message = null;
        int status = 0;
        String title = null;
        if ((dirtyFlags & 7) != 0) {
            LiveData<ErrorPageView.PageResource> pageResource = viewModel != null ? viewModel.getPageResource() : null;
            // Registered again on every pass, so a new view model's LiveData replaces the old one
            // as local field 0 and its changes arrive in F().
            updateLiveDataRegistration(0, pageResource);
            ErrorPageView.PageResource pageResourceData = pageResource != null ? pageResource.f() : null;

            // With no view model, no LiveData or a null value, all five stay at their defaults and
            // status is 0: the floor container is shown, loading is off, the hint is hidden and
            // the icon is firstDrawableRes.
            if (pageResourceData != null) {
                button1 = pageResourceData.getButton1();
                button2 = pageResourceData.getButton2();
                message = pageResourceData.getMessage();
                status = pageResourceData.getStatus();
                title = pageResourceData.getTitle();
            }
        }

        String buttonTextButton = null;
        View.OnClickListener aOnClickListenerButton = null;
        String buttonTextButton2 = null;
        View.OnClickListener aOnClickListenerButton2 = null;
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                buttonTextButton = viewModel.getTitleText(button1);
                aOnClickListenerButton = viewModel.getClickListener(button1);
                aOnClickListenerButton2 = viewModel.getClickListener(button2);
                buttonTextButton2 = viewModel.getTitleText(button2);
            }
        }

        boolean statusSuccess = false;
        boolean statusErrorEmpty = false;
        boolean statusErrorRetry = false;
        if ((dirtyFlags & 7) != 0) {
            // Status 0 shows the floor container, 1 turns loading on, and 2 shows the hint with
            // the thirdDrawableRes icon; any other value uses firstDrawableRes.
            statusSuccess = (status == 2);
            statusErrorEmpty = (status == 0);
            statusErrorRetry = (status == 1);
        }

        Drawable mDialogBindingHintIconDrawable = null;
        String pageStatusBindingMessage = null;
        String pageStatusBindingTitle = null;
        boolean hintVisible = false;

        if ((dirtyFlags & 7) != 0) {
            hintVisible = statusSuccess;

            if (statusSuccess) {
                // Bits 8 to 64 record which branch was taken; only bit 32 is read again, below.
                dirtyFlags |= 16 | 64;
            } else {
                dirtyFlags |= 8 | 32;
            }

            if (statusSuccess) {
                mDialogBindingHintIconDrawable = AppCompatResources.d(this.r().getContext(),
                        DrawableResIds.thirdDrawableRes);
            } else {
                mDialogBindingHintIconDrawable =
                        AppCompatResources.d(this.r().getContext(), DrawableResIds.firstDrawableRes);
            }

            pageStatusBindingMessage = message;
            pageStatusBindingTitle = title;
            // Bit 32 is always set when status is not 2, so the hint shows for status 2 or 3. For
            // example, status 3 gives a visible hint with the firstDrawableRes icon.
            hintVisible = hintVisible || ((dirtyFlags & 32) != 0 && status == 3);
        }

        // Mask 6 means only a new view model or a full invalidation resets the floor container's
        // model.
        if ((dirtyFlags & 6) != 0) {
            this.floorContainer.setViewModel(viewModel);
        }

        if ((dirtyFlags & 7) != 0) {
            BindingHelper.setViewShown(this.floorContainer, statusErrorEmpty);
            this.pageStatusBinding.setButton1ClickListener(aOnClickListenerButton);
            this.pageStatusBinding.setButton1Text(buttonTextButton);
            this.pageStatusBinding.setButton2ClickListener(aOnClickListenerButton2);
            this.pageStatusBinding.setButton2Text(buttonTextButton2);
            this.pageStatusBinding.setIcon(mDialogBindingHintIconDrawable);
            this.pageStatusBinding.setMessage(pageStatusBindingMessage);
            this.pageStatusBinding.setTitle(pageStatusBindingTitle);
            this.pageStatusBinding.setHintVisible(hintVisible);
            this.loadingBinding.setLoading(statusErrorRetry);
        }

        // Runs each included binding's pending work on every pass, even when this binding's own
        // mask was zero.
        ViewDataBinding.executeBindingsOn(this.pageStatusBinding);
        ViewDataBinding.executeBindingsOn(this.loadingBinding);
    }

    @Override
    public boolean t() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (pageStatusBinding.t()) return true;
        if (loadingBinding.t()) return true;

        return false;
    }

    @Override
    public void v() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        this.pageStatusBinding.v();
        this.loadingBinding.v();
        super.L();
    }

    @Override
    public boolean F(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onStatusChanged((LiveData<ErrorPageView.PageResource>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks bit 1 only when fieldId equals firstFlag (0); for any other field id it returns false
     * and changes nothing.
     */
    public final boolean onStatusChanged(LiveData<ErrorPageView.PageResource> object, int fieldId) {
        if (fieldId == ViewStateFlags.firstFlag) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
