/*
 * Fills one wish row from a WishFloorViewModel: texts, image, prices, enabled states, click
 * handlers, and the visibility of the parts that differ between an active and an inactive wish.
 * Nothing is observed, since the local field count is 0 and onFieldChange always returns false.
 * The views therefore change only when setViewModel or invalidateAll marks the binding dirty.
 * executeBindings reads every value in one pass and derives the visibility flags from isActive,
 * the invalid message and the big tag.
 */
package app.wishlist.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welteria.module.wishlist.vm.WishFloorViewModel;
import com.welteria.module.wishlist.vo.Wish;

import app.livedata.ClickTrigger;
import app.cylara.widget.BindingHelper;
import app.wishlist.BR;
import app.wishlist.IdResIds;
import app.wishlist.adapter.ImageBindingAdapter;

public class WishFloorItemBinding extends WishFloorBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the actionLayout id to slot 12, so mapBindings also collects that view even though it
     * is found by id. The constructor then passes bindings[12] as actionLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(IdResIds.actionLayout, 12);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView titleText2;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final View itemDivider;
    // dirty flag
    public  long mDirtyFlags = -1L;
    public WishFloorItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        // The array has 13 slots: 0 to 11 are the views tagged for binding, and 12 is the
        // actionLayout found by id.
        this(bindingComponent, root_, ViewDataBinding.mapBindings(bindingComponent, root_, 13, sIncludes, sViewsWithIds));
    }
    public WishFloorItemBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // With 0 local fields, this binding registers no LiveData or observable.
        super(bindingComponent, root_, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            );
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.subtitleText.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.deleteButton = (ImageButton) bindings[10];
        this.deleteButton.setTag(null);
        this.dividerView = (View) bindings[3];
        this.dividerView.setTag(null);
        this.titleText2 = (TextView) bindings[4];
        this.titleText2.setTag(null);
        this.descriptionText = (TextView) bindings[5];
        this.descriptionText.setTag(null);
        this.itemDivider = (View) bindings[9];
        this.itemDivider.setTag(null);
        this.priceText.setTag(null);
        this.extraText.setTag(null);
        setRootTag(root_);
        // Sets 0x2, so the first pass binds every view even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setViewModel(@Nullable WishFloorViewModel Viewmodel) {
        this.mViewModel = Viewmodel;
        synchronized(this) {
            // Both 0x1 and the 0x2 from invalidateAll fall in the mask 0x3, which guards every
            // read and every view update in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no field is registered. A change inside the view model reaches the
        // views only through setViewModel or invalidateAll.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WishFloorViewModel vm = mViewModel;
        boolean vmIsActive = false;
        int vmTitleVisibility = 0;
        boolean vmInvalidMsgJavaLangAnyNull = false;
        int vmMarkPriceVisibility = 0;
        // read !vmIsActive
        boolean vmIsActiveInverse = false;
        // read !vmBigTag.empty
        boolean vmBigTagEmpty = false;
        // read vmIsActive
        boolean vmIsActiveInverse_1 = false;
        java.lang.String vmInvalidMsg = null;
        ClickTrigger<Wish> vmGoToDetailEvent = null;
        int vmMarkPriceColor = 0;
        java.lang.String vmRemovePrice = null;
        ClickTrigger<Wish> vmRemoveEvent = null;
        java.lang.String vmProductImageUrl = null;
        ClickTrigger<Wish> vmAddBagEvent = null;
        java.lang.String vmBigTag = null;
        java.lang.String vmMarkPrice = null;
        java.lang.String vmTitle = null;
        java.lang.String vmProductName = null;

        // With a null view model, every value keeps its default: texts and listeners are null,
        // isActive is false, titleVisibility is 0 (View.VISIBLE) and the text color is 0, which is
        // fully transparent.
        if ((dirtyFlags & 0x3L) != 0) {
            if(vm != null) {
                // read vm.markPriceVisibility
                vmMarkPriceVisibility = vm.getMarkPriceVisibility();
                // read vm.markPriceColor
                vmMarkPriceColor = vm.getMarkPriceColor();
                // read vm.addBagEvent
                vmAddBagEvent = vm.getAddBag();
                // read vm.invalidMsg
                vmInvalidMsg = vm.getInvalidMsg();
                // read vm.productImageUrl
                vmProductImageUrl = vm.getProductImageUrl();
                // read vm.bigTag
                vmBigTag = vm.getBigTag();
                // read vm.markPrice
                vmMarkPrice = vm.getMarkPrice();
                // read vm.goToDetailEvent
                vmGoToDetailEvent = vm.getGoToDetail();
                // read vm.titleVisibility
                vmTitleVisibility = vm.getDiscountVisibility();
                // read vm.isActive
                vmIsActive = vm.isActive();
                // read vm.removeEvent
                vmRemoveEvent = vm.getRemove();
                // read vm.removePrice
                vmRemovePrice = vm.getOriginalPrice();
                // read vm.title
                vmTitle = vm.getDiscountText();
                // read vm.productName
                vmProductName = vm.getProductName();

            }
            // read !vmIsActive
            vmIsActiveInverse = !vmIsActive;


            // read vmIsActive
            vmIsActiveInverse_1 = vmIsActive;
            // Bits 0x4 to 0x20 are set only in the local copy, never in mDirtyFlags, and record
            // which branch of isActive was taken. Both conditions repeat the outer mask, so one of
            // 0x4/0x8 and one of 0x10/0x20 is always set here.
            if((dirtyFlags & 0x3L) != 0) {
                if(vmIsActiveInverse) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(vmIsActiveInverse_1) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
            // read vmInvalidMsg != null
            vmInvalidMsgJavaLangAnyNull = (vmInvalidMsg) != (null);

        // 0x20 is set only when isActive is true, so the big tag is checked just for active
        // wishes. vmBigTagEmpty becomes true when TextUtils.isEmpty returns false, that is, when
        // the tag has text.
        if ((dirtyFlags & 0x20L) != 0) {
                // read !vmBigTag.empty
                vmBigTagEmpty = !TextUtils.isEmpty(vmBigTag);
        }

        boolean dividerViewVisibilityIntHelperInt = false;
        boolean vmInverseVmInvalidInverse = false;
        boolean itemDividerVisibilityIntHelperInt = false;
        boolean vmInverseVmInvalidMsgJavaLangAnyNull = false;
        // dividerView shows only for inactive wishes, and itemDivider only for active ones.
        // descriptionText shows only for active wishes with a non-empty big tag. titleText2 shows
        // only for inactive wishes whose invalid message is non-null, even if that message is
        // empty. Example: an active wish with tag "New" and a message shows descriptionText and
        // itemDivider and hides dividerView and titleText2.
        if ((dirtyFlags & 0x3L) != 0) {
                    dividerViewVisibilityIntHelperInt = vmIsActiveInverse;
                    vmInverseVmInvalidMsgJavaLangAnyNull = (vmBigTagEmpty) ? vmIsActiveInverse_1 : false;
                    vmInverseVmInvalidInverse = vmIsActiveInverse ? vmInvalidMsgJavaLangAnyNull : false;
                    itemDividerVisibilityIntHelperInt = vmIsActiveInverse_1;
        }
        // One mask covers every view, so each setViewModel call rewrites all of them, including
        // values that did not change.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setEnabled(vmIsActive);
            // The view model's ClickTrigger objects serve directly as click listeners, and a null
            // one clears the listener.
            this.actionButton.setOnClickListener(vmAddBagEvent);
            TextViewBindingAdapter.setText(this.titleText, vmTitle);
            this.titleText.setVisibility(vmTitleVisibility);
            ImageBindingAdapter.loadImage(this.iconImage, vmProductImageUrl);
            TextViewBindingAdapter.setText(this.subtitleText, vmMarkPrice);
            this.subtitleText.setVisibility(vmMarkPriceVisibility);
            this.deleteButton.setOnClickListener(vmRemoveEvent);
            BindingHelper.setVisibleIf(this.dividerView, dividerViewVisibilityIntHelperInt);
            TextViewBindingAdapter.setText(this.titleText2, vmInvalidMsg);
            BindingHelper.setVisibleIf(this.titleText2, vmInverseVmInvalidInverse);
            TextViewBindingAdapter.setText(this.descriptionText, vmBigTag);
            BindingHelper.setVisibleIf(this.descriptionText, vmInverseVmInvalidMsgJavaLangAnyNull);
            // itemDivider carries the go-to-detail click and is visible only for active wishes.
            this.itemDivider.setOnClickListener(vmGoToDetailEvent);
            BindingHelper.setVisibleIf(this.itemDivider, itemDividerVisibilityIntHelperInt);
            // priceText, extraText and actionButton are enabled only while the wish is active.
            this.priceText.setEnabled(vmIsActive);
            TextViewBindingAdapter.setText(this.priceText, vmRemovePrice);
            this.priceText.setTextColor(vmMarkPriceColor);
            this.extraText.setEnabled(vmIsActive);
            TextViewBindingAdapter.setText(this.extraText, vmProductName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
        flag 2 (0x4L): vm.isActive()
        flag 3 (0x8L): !vm.isActive()
        flag 4 (0x10L): !vm.isActive()
        flag 5 (0x20L): vm.isActive()
    flag mapping end*/
}
