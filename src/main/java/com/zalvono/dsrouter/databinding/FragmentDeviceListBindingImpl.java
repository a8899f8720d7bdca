/*
 * Implements the device list binding by mapping the inflated hierarchy into six binding slots and
 * observing the view model's isFiltering and isRefreshing LiveData. Their values drive the
 * empty-state text and the refresh spinner. Setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose masks match. The two included layouts are registered as contained bindings,
 * and invalidation, pending checks, the lifecycle owner and execution are forwarded to them.
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;

public class FragmentDeviceListBindingImpl extends FragmentDeviceListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots: 0 is the swipe refresh root, 1 the ConstraintLayout, 2 the
        // empty-state TextView, 3 and 4 the included new_device_tip_item and error_text_view
        // layouts declared inside slot 1, and 5 the RecyclerView.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"new_device_tip_item", "error_text_view"},
            new int[] {3, 4},
            new int[] {R.layout.new_device_tip_item,
                R.layout.error_text_view});
        sViewsWithIds = new SparseIntArray();
        // Nothing binds an expression to the RecyclerView, so it is found by its id alone and
        // stored in slot 5.
        sViewsWithIds.put(R.id.recycler_view, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentDeviceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a six-entry array in the slot order above, which the
        // private constructor casts entry by entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, matching onFieldChange cases 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[2]
            , (com.zalvono.dsrouter.core.databinding.ErrorTextViewBinding) bindings[4]
            , (com.zalvono.dsrouter.databinding.NewDeviceTipItemBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // Bound views carry layout tags that only the mapping step reads; they are cleared once
        // the views are captured.
        this.emptyView.setTag(null);
        // Linking each included binding to this one routes their rebind requests through the
        // parent.
        setContainedBinding(this.errorView);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.newDevice);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks every expression dirty so the first pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask executeBindings tests (0x39, 0x31, 0x38 and
                // 0x20), so this single bit forces a full pass. For example, 0x20 & 0x31 is
                // nonzero, so the empty text is recomputed even with no view model.
                mDirtyFlags = 0x20L;
        }
        // Included bindings keep their own dirty state and must be invalidated separately.
        newDevice.invalidateAll();
        errorView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Every read and write of mDirtyFlags after construction happens under the instance lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (newDevice.hasPendingBindings()) {
            return true;
        }
        if (errorView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12: id of the viewModel variable
        if (12 == variableId) {
            // A variable of any other type makes this cast throw ClassCastException.
            setViewModel((com.zalvono.dsrouter.device.DeviceListViewModel) variable);
        }
        else {
            // false tells the caller that the id is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zalvono.dsrouter.device.DeviceListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of masks 0x31 and 0x38, so a new view model re-reads both LiveData
            // values. The refresh color, which needs 0x20, is not applied again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Included layouts observe their own LiveData through this owner, so it is handed down to
        // keep them on the same lifecycle.
        newDevice.setLifecycleOwner(lifecycleOwner);
        errorView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for isFiltering and 3
        // for isRefreshing. Slots 1 and 2 belong to the included bindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsFiltering((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeNewDevice((com.zalvono.dsrouter.databinding.NewDeviceTipItemBinding) object, fieldId);
            case 2 :
                return onChangeErrorView((com.zalvono.dsrouter.core.databinding.ErrorTextViewBinding) object, fieldId);
            case 3 :
                return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsFiltering(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFiltering, int fieldId) {
        // A LiveData change is reported with fieldId 0, and other field ids are ignored. Returning
        // true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewDevice(com.zalvono.dsrouter.databinding.NewDeviceTipItemBinding NewDevice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorView(com.zalvono.dsrouter.core.databinding.ErrorTextViewBinding ErrorView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock. A change that arrives while views
        // are updating then sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelIsFilteringEmptyViewTextViewAndroidStringNo_matchesViewModelIsFilteringEmptyViewTextViewAndroidStringNo_device_can_set = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFiltering = null;
        com.zalvono.dsrouter.device.DeviceListViewModel viewModel = mViewModel;
        boolean viewModelIsFilteringGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
        boolean viewModelIsRefreshingGetValue = false;

        if ((dirtyFlags & 0x39L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFiltering
                        viewModelIsFiltering = viewModel.isFiltering();
                    }
                    // Registering on every pass moves the observer to the current LiveData; when
                    // there is no view model, null is passed and slot 0 stops observing.
                    updateLiveDataRegistration(0, viewModelIsFiltering);


                    // safeUnbox turns a null Boolean into false, so an unset value behaves like
                    // not filtering.
                    if (viewModelIsFiltering != null) {
                        // read viewModel.isFiltering.getValue()
                        viewModelIsFilteringGetValue = ViewDataBinding.safeUnbox(viewModelIsFiltering.getValue());
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelIsFilteringGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.isFiltering.getValue() ? @string/no_matches : @string/no_device_can_set
                    viewModelIsFilteringEmptyViewTextViewAndroidStringNo_matchesViewModelIsFilteringEmptyViewTextViewAndroidStringNo_device_can_set = ((viewModelIsFilteringGetValue) ? (emptyView.getResources().getString(R.string.no_matches)) : (emptyView.getResources().getString(R.string.no_device_can_set)));
            }

            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRefreshing
                        viewModelIsRefreshing = viewModel.isRefreshing();
                    }
                    // Slot 3 follows the same rule as slot 0: it re-points to the current
                    // isRefreshing LiveData, or stops observing when the view model is null.
                    updateLiveDataRegistration(3, viewModelIsRefreshing);


                    if (viewModelIsRefreshing != null) {
                        // read viewModel.isRefreshing.getValue()
                        viewModelIsRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelIsRefreshing.getValue());
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Worked case: isFiltering true shows R.string.no_matches, while false, null or no
            // view model shows R.string.no_device_can_set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyView, viewModelIsFilteringEmptyViewTextViewAndroidStringNo_matchesViewModelIsFilteringEmptyViewTextViewAndroidStringNo_device_can_set);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only the 0x20 bit reaches this step, so the refresh color is applied on the first
            // pass and after invalidateAll, not when the view model changes. The color is resolved
            // against the swipe layout's own context.
            com.zalvono.dsrouter.core.util.CommonBindingUtil.bindRefreshColor(this.swipeRefreshLayout, getColorFromResource(this.swipeRefreshLayout, R.color.primary_color));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // With no view model or a null value, the spinner is switched off.
            this.swipeRefreshLayout.setRefreshing(viewModelIsRefreshingGetValue);
        }
        // Included layouts run their pending bindings only after the parent's own views have been
        // updated.
        executeBindingsOn(newDevice);
        executeBindingsOn(errorView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isFiltering
        flag 1 (0x2L): newDevice
        flag 2 (0x4L): errorView
        flag 3 (0x8L): viewModel.isRefreshing
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isFiltering.getValue() is false
        flag 7 (0x80L): viewModel.isFiltering.getValue() is true
    flag mapping end*/
}
