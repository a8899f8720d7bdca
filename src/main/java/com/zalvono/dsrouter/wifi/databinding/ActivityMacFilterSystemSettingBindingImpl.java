/*
 * Maps the layout's views into fields and keeps the progress bar's visibility in step with the
 * view model's isProcessing and isLoading LiveData values. A bit mask in mDirtyFlags records what
 * changed: setViewModel, invalidateAll and the LiveData callbacks in onFieldChange set bits and
 * request a rebind. executeBindings later takes and clears the mask under a lock and recomputes
 * the visibility. The bar shows when processing is true, or else when loading is true.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ActivityMacFilterSystemSettingBindingImpl extends ActivityMacFilterSystemSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the toolbar and the list are found by id, into slots 2 and 3; slots 0 and 1 hold
        // the root and the progress bar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_wrapper, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    @NonNull
    private final android.widget.ProgressBar loadingView;

    public ActivityMacFilterSystemSettingBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMacFilterSystemSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives one slot per observed LiveData: 0 for isLoading, 1 for
        // isProcessing, matching onFieldChange; toolbarWrapper becomes null if slot 2 was not
        // filled.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , bindings[2] != null ? com.zalvono.dsrouter.core.databinding.ToolbarBinding.bind((android.view.View) bindings[2]) : null
            );
        this.container.setTag(null);
        this.loadingView = (android.widget.ProgressBar) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the progress bar gets its visibility even before a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; bit 3 alone is enough because executeBindings tests
                // the whole low mask 0xf.
                mDirtyFlags = 0x8L;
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
        // Any other variable id is left alone and reported with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.zalvono.dsrouter.wifi.ui.MacFilterSystemSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.MacFilterSystemSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 makes the following rebind reread both LiveData from the new model and move
            // the observers to them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; unknown slots return false
        // and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Only a whole-value change (BR._all) marks the flag; returning true tells the base class
        // a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsProcessing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes arriving during the bind set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvono.dsrouter.wifi.ui.MacFilterSystemSettingViewModel viewModel = mViewModel;
        boolean viewModelIsProcessingValue = false;
        boolean viewModelIsLoadingValue = false;
        // Zero is View.VISIBLE, so the bar stays visible unless the check below hides it.
        int loadingViewVisibility = 0;

        // Any of flags 0 to 3 means the model, a LiveData or a full invalidation changed, so
        // isProcessing is reread; flag 4 or 5 records which branch its value took.
        if ((dirtyFlags & 0xfL) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProcessing = null;
            if (viewModel != null) {
                // read viewModel.isProcessing
                viewModelIsProcessing = viewModel.isProcessing();
            }
            updateLiveDataRegistration(1, viewModelIsProcessing);
            // read viewModel.isProcessing.getValue()
            viewModelIsProcessingValue = ViewDataBinding.safeUnbox(viewModelIsProcessing != null ? viewModelIsProcessing.getValue() : null);
            if (viewModelIsProcessingValue) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }
        // isLoading is only observed while not processing
        if ((dirtyFlags & 0x10L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
            if (viewModel != null) {
                // read viewModel.isLoading
                viewModelIsLoading = viewModel.isLoading();
            }
            // When processing is true this block is skipped, so slot 0 keeps its last registration
            // and viewModelIsLoadingValue stays false.
            updateLiveDataRegistration(0, viewModelIsLoading);
            // read viewModel.isLoading.getValue()
            viewModelIsLoadingValue = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: processing true shows the bar whatever loading is; processing false with
            // loading true also shows it; both false hides it with GONE.
            boolean showLoading = viewModelIsProcessingValue ? true : viewModelIsLoadingValue;
            dirtyFlags |= showLoading ? 0x80L : 0x40L;
            if (!showLoading) {
                loadingViewVisibility = View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xfL) != 0) {
            this.loadingView.setVisibility(loadingViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.isProcessing
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.isProcessing.getValue() is false
        flag 5 (0x20L): viewModel.isProcessing.getValue() is true
        flag 6 (0x40L): loading view hidden
        flag 7 (0x80L): loading view visible
    flag mapping end*/
}
