/*
 * Keeps the device list screen's loading spinner and empty-state view in step with three Boolean
 * LiveData on MacFilterDeviceListViewModel. Setting the model, or a change in any watched
 * LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then snapshots and
 * clears the flags. It re-reads each LiveData whose own bit, the model bit or the full-refresh bit
 * is set, and re-registers observers on it. Finally it updates visibility. A null model, LiveData
 * or value reads as false, which hides both views.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ActivityMacFilterDeviceListBindingImpl extends ActivityMacFilterDeviceListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 and 4 are found by id. Slots 1 (ProgressBar) and 2 (TextView) are found through
    // layout tags, and slot 0 is the root.
    sViewsWithIds.put(R.id.toolbar_wrapper, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityMacFilterDeviceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array size, one entry for each slot 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityMacFilterDeviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields: the isRefreshing, isProcessing and isEmpty LiveData, registered under
    // ids 0, 1 and 2 in executeBindings.
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[2]
        , (android.widget.ProgressBar) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , bindings[3] != null ? com.zalvono.dsrouter.core.databinding.ToolbarBinding.bind((android.view.View) bindings[3]) : null
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The layout tags used to find these views are cleared once the views are held in fields.
    this.mboundView0.setTag(null);
    this.emptyButton.setTag(null);
    this.loadingView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is the full-refresh bit. It is part of every mask that executeBindings tests, so the
      // next pass reads and updates everything.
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
    if (BR.viewModel == variableId) {
      setViewModel((com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x8 is in every read mask, so a new model makes the next pass re-read all three LiveData
      // and move the observers onto them. For example, 0x8 & 0x19 is nonzero, so isRefreshing is
      // read.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id passed to updateLiveDataRegistration. Returning true asks for a
    // rebind; unknown ids are ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelIsProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelIsEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
    // Only a whole-value change (BR._all) marks the flag and asks for a rebind; any other field id
    // is ignored.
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
  private boolean onChangeViewModelIsEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
    boolean isRefreshingValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProcessing = null;
    boolean isProcessingValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEmpty = null;
    boolean isEmptyValue = false;

    // 0x1f covers every bit. Each inner mask is one LiveData bit plus the model bit 0x8 and the
    // full-refresh bit 0x10, e.g. 0x19 = 0x10 | 0x8 | 0x1 for isRefreshing.
    if ((dirtyFlags & 0x1fL) != 0) {
      if ((dirtyFlags & 0x19L) != 0) {
        if (viewModel != null) {
          // read viewModel.isRefreshing
          viewModelIsRefreshing = viewModel.isRefreshing();
        }
        // Called even with null, so an observer left on a previous model's LiveData is removed.
        updateLiveDataRegistration(0, viewModelIsRefreshing);
        // read safeUnbox(viewModel.isRefreshing.getValue())
        isRefreshingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
      }
      if ((dirtyFlags & 0x1aL) != 0) {
        if (viewModel != null) {
          // read viewModel.isProcessing
          viewModelIsProcessing = viewModel.isProcessing();
        }
        updateLiveDataRegistration(1, viewModelIsProcessing);
        // read safeUnbox(viewModel.isProcessing.getValue())
        isProcessingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsProcessing != null ? viewModelIsProcessing.getValue() : null);
      }
      if ((dirtyFlags & 0x1cL) != 0) {
        if (viewModel != null) {
          // read viewModel.isEmpty
          viewModelIsEmpty = viewModel.isEmpty();
        }
        updateLiveDataRegistration(2, viewModelIsEmpty);
        // read safeUnbox(viewModel.isEmpty.getValue())
        isEmptyValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEmpty != null ? viewModelIsEmpty.getValue() : null);
      }
    }
    // batch finished
    if ((dirtyFlags & 0x1bL) != 0) {
      // Mask 0x1b is the refreshing and processing bits plus 0x8 and 0x10. The spinner shows while
      // either value is true; for example, refreshing false and processing true makes it VISIBLE.
      this.loadingView.setVisibility((isProcessingValue || isRefreshingValue) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      // Shown only while isEmpty is true; an unset value hides it.
      this.emptyButton.setVisibility(isEmptyValue ? android.view.View.VISIBLE : android.view.View.GONE);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.isRefreshing
      flag 1 (0x2L): viewModel.isProcessing
      flag 2 (0x4L): viewModel.isEmpty
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
