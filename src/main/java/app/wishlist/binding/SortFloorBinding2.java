/*
 * Binds a sort bar, made of a label and a spinner, to a SortFloorViewModel. Three LiveData values
 * of the view model, selectedIndex, sortSelectEvent and sortTypes, are registered as local fields
 * 0 to 2. When one of them changes, onFieldChange sets its bit in mDirtyFlags and a rebind
 * follows. executeBindings then takes and clears the flags and refreshes only the views whose
 * inputs are dirty. In the other direction, mSortCallback copies the spinner's selection into
 * sortSelectEvent, which marks the spinner for rebinding again.
 */
package app.wishlist.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welteria.module.wishlist.vm.SortFloorViewModel;
import com.welteria.module.wishlist.vo.SortItem;

import androidx.lifecycle.MutableLiveData;

import app.livedata.DistinctMutableLiveData;
import app.wishlist.BR;
import app.wishlist.LayoutResIds;
import app.wishlist.StringResIds;
import app.wishlist.adapter.SpinnerBindingAdapter;

import java.text.MessageFormat;
import java.util.List;

public class SortFloorBinding2 extends SortFloorBinding  {

    /**
     * Both are null, so mapBindings collects only the views tagged for binding, with no included
     * layouts and no extra lookups by id.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    // Writes the spinner's selected value back into viewModel.getSortSelectEvent()
    public InverseBindingListener mSortCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Runs when the spinner's selection changes and stores the selected value in
            // sortSelectEvent. If the view model or its LiveData is null, the selection is
            // dropped. sortSelectEvent is registered as local field 1, so while that registration
            // observes it, the new value comes back through onChangeSelection as flag 0x2 and the
            // spinner items are rebound with the new selection.
            java.lang.Object callbackArg_0 = SpinnerBindingAdapter.getSelectedValue(sortSpinner);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getSortSelectEvent()
            DistinctMutableLiveData<java.lang.Object> viewModelSortSelectEvent = null;
            // viewModel
            SortFloorViewModel viewModel = mSortViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelSortSelectEvent = viewModel.getSortSelectEvent();

                boolean viewModelSortSelectEventJavaLangObjectNull = (viewModelSortSelectEvent) != (null);
                if (viewModelSortSelectEventJavaLangObjectNull) {
                    viewModelSortSelectEvent.setValue(callbackArg_0);
                }
            }
        }
    };

    // Dirty flag
    public  long mDirtyFlags = -1L;

    public SortFloorBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        // mapBindings fills an array of three slots that the next constructor reads: index 0 is
        // the root ConstraintLayout, 1 the spinner and 2 the label.
        this(bindingComponent, root_, ViewDataBinding.mapBindings(bindingComponent, root_, 3, sIncludes, sViewsWithIds));
    }
    public SortFloorBinding2(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // The local field count of 3 matches the three slots, 0 to 2, passed to
        // updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root_, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[1]
            );
        // The tags are cleared once the views have been collected, so the views keep no binding
        // tags.
        this.sortLabel.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.sortSpinner.setTag(null);
        setRootTag(root_);
        // Sets flag 0x10, so the first executeBindings binds everything, including the spinner
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, because 0x10 alone is enough: the masks
                // 0x19, 0x1e and 0x10 in executeBindings all contain it.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the variable with id BR.vm is accepted. Any other id returns false and leaves the
        // binding untouched. A value of the wrong type fails the cast.
        if (BR.vm == variableId) {
            setSortViewModel((SortFloorViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSortViewModel(@Nullable SortFloorViewModel SortViewModel) {
        this.mSortViewModel = SortViewModel;
        synchronized(this) {
            // Bit 0x8 falls in both masks 0x19 and 0x1e, so the label and the spinner items are
            // recomputed. It is not in 0x10, so the listener is not set again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the indices given to updateLiveDataRegistration: 0 is selectedIndex,
        // 1 is sortSelectEvent and 2 is sortTypes. Returning true makes the framework schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTotalCount((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeSelection((DistinctMutableLiveData<Object>) object, fieldId);
            case 2 :
                return onChangeItems((MutableLiveData<List<SortItem>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTotalCount(MutableLiveData<Integer> ViewModelTotalCount, int fieldId) {
        // Only a whole-value change (BR._all), which is what a LiveData update reports, marks bit
        // 0x1. Any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSelection(DistinctMutableLiveData<Object> ViewModelSortSelectEvent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItems(MutableLiveData<List<SortItem>> ViewModelSortTypes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while the
            // views are updated sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SortFloorViewModel vmSortFloorViewModel = mSortViewModel;
        java.lang.Object vmSortFloorViewModelSortSelectEventGetValue = null;
        java.lang.String vmSortFloorViewModelTotalCountGetValueChooseSelection = null;
        java.util.List<SortItem> vmSortFloorViewModelSortTypesGetValue = null;
        androidx.lifecycle.LiveData<?> vmSortFloorViewModelSortSelectEvent = null;
        androidx.lifecycle.LiveData<?> vmSortFloorViewModelSortTypes = null;
        androidx.lifecycle.LiveData<?> vmSortFloorViewModelTotalCount = null;
        java.lang.Integer vmSortFloorViewModelTotalCountGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is selectedIndex 0x1 | vm 0x8 | full 0x10, the only inputs of the label. For
            // example, a sortTypes change alone (0x4) gives 0x4 & 0x19 = 0 and skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                if (vmSortFloorViewModel != null) {
                    // read vm.selectedIndex
                    vmSortFloorViewModelTotalCount = vmSortFloorViewModel.getSelectedIndex();
                }
                // This is called even with a null LiveData, which drops the previous observation
                // in slot 0, for example after the view model is set to null.
                updateLiveDataRegistration(0, vmSortFloorViewModelTotalCount);

                if (vmSortFloorViewModelTotalCount != null) {
                    // read vm.selectedIndex.getValue()
                    vmSortFloorViewModelTotalCountGetValue = (java.lang.Integer) vmSortFloorViewModelTotalCount.getValue();
                }

                // With no view model or no value, the argument is null, which MessageFormat
                // renders as the text null inside the format string.
                vmSortFloorViewModelTotalCountGetValueChooseSelection = MessageFormat.format(sortLabel.getResources().getString(StringResIds.sortLabelFormat), vmSortFloorViewModelTotalCountGetValue);
            }
            // 0x1e is sortSelectEvent 0x2 | sortTypes 0x4 | vm 0x8 | full 0x10. Both values are
            // read together because setItems takes the list and the selection in one call.
            if ((dirtyFlags & 0x1eL) != 0) {

                if (vmSortFloorViewModel != null) {
                    // read vm.sortSelectEvent
                    vmSortFloorViewModelSortSelectEvent = vmSortFloorViewModel.getSortSelectEvent();
                    // read vm.sortTypes
                    vmSortFloorViewModelSortTypes = vmSortFloorViewModel.getSortTypes();
                }
                updateLiveDataRegistration(1, vmSortFloorViewModelSortSelectEvent);
                updateLiveDataRegistration(2, vmSortFloorViewModelSortTypes);

                if (vmSortFloorViewModelSortSelectEvent != null) {
                    // read vm.sortSelectEvent.getValue()
                    vmSortFloorViewModelSortSelectEventGetValue = vmSortFloorViewModelSortSelectEvent.getValue();
                }
                if (vmSortFloorViewModelSortTypes != null) {
                    // read vm.sortTypes.getValue()
                    vmSortFloorViewModelSortTypesGetValue = (java.util.List<SortItem>) vmSortFloorViewModelSortTypes.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.sortLabel, vmSortFloorViewModelTotalCountGetValueChooseSelection);
        }
        // The listener is set only on a full invalidation, such as the one in the constructor. It
        // reads mSortViewModel on each change, so a new view model needs no new listener.
        if ((dirtyFlags & 0x10L) != 0) {
            SpinnerBindingAdapter.setItemSelectedListener(this.sortSpinner, mSortCallback);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // Passes the spinner's row layout and dropdown layout, with android.R.id.text1 as the
            // text view inside each of them.
            SpinnerBindingAdapter.setItems(this.sortSpinner, vmSortFloorViewModelSortTypesGetValue, vmSortFloorViewModelSortSelectEventGetValue, LayoutResIds.sortSpinnerItem, LayoutResIds.sortSpinnerDropdownItem, android.R.id.text1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.selectedIndex
        flag 1 (0x2L): vm.sortSelectEvent
        flag 2 (0x4L): vm.sortTypes
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}
