/*
 * Binds a pull-to-refresh list screen to a WiFiListViewModel. The view model's isRefreshing
 * LiveData drives the SwipeRefreshLayout spinner, and a pull gesture calls the view model's
 * onRefresh. Each change ORs a bit into mDirtyFlags under this object's lock and then asks for a
 * rebind. executeBindings later takes and clears all bits at once and updates only what they
 * cover: 0x1 is the LiveData value, 0x2 is the view model, and 0x4 is a full invalidation.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class FragmentWifiListBindingImpl extends FragmentWifiListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The recycler view is found by id into slot 1 of the bindings array. Slot 0 holds the root
    // SwipeRefreshLayout, which the private constructor casts back out.
    sViewsWithIds.put(R.id.recycler_view, 1);
  }

  public FragmentWifiListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the size of the bindings array, one slot each for the refresh layout and the recycler
    // view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentWifiListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the number of observed local fields: the isRefreshing LiveData, which executeBindings
    // registers as field 0.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    // The root's mapping tag is cleared, then setRootTag marks the root with this binding so the
    // binding can be found from the view later.
    this.refreshLayout.setTag(null);
    setRootTag(root);
    // This sets 0x4, which falls inside both the 0x6 and 0x7 masks. The first pass therefore
    // applies the color, the listener and the spinner state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment drops any other pending bits, which loses nothing: 0x4 alone already
      // triggers every step in executeBindings.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero bit means executeBindings still has work, since this binding holds no child
      // bindings to ask.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false so the caller knows nothing was
    // applied. A value of the wrong type here fails the cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.zalvono.dsrouter.wifi.ui.WiFiListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.WiFiListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR keeps bits already pending, such as 0x1 from a LiveData change that has not been bound
      // yet.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is the only observed field; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
    // Only a BR._all notification marks bit 0x1. Returning true tells the base class to schedule a
    // rebind, while any other field id is ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Bits are taken and reset under the lock, so a change that arrives during this pass sets
      // fresh bits and gets its own pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read once, so the whole pass works with one view model even if setViewModel
    // runs meanwhile.
    com.zalvono.dsrouter.wifi.ui.WiFiListViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
    boolean isRefreshingValue = false;
    OnRefreshListenerImpl viewModelOnRefreshListener = null;

    if ((dirtyFlags & 0x7L) != 0) {
      if ((dirtyFlags & 0x6L) != 0) {
        if (viewModel != null) {
          // One listener object is created lazily and reused, with only its target replaced. With
          // a null view model the local stays null, and the setOnRefreshListener step clears the
          // listener.
          viewModelOnRefreshListener = (mViewModelOnRefreshListener == null ? (mViewModelOnRefreshListener = new OnRefreshListenerImpl()) : mViewModelOnRefreshListener).setValue(viewModel);
        }
      }
      if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
          // read viewModel.isRefreshing
          viewModelIsRefreshing = viewModel.isRefreshing();
        }
        // Observation moves to the current LiveData as field 0, so its later changes reach
        // onChangeViewModelIsRefreshing. safeUnbox then turns a missing LiveData or a null value
        // into false.
        updateLiveDataRegistration(0, viewModelIsRefreshing);
        // read safeUnbox(viewModel.isRefreshing.getValue())
        isRefreshingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
      }
    }
    // batch finished
    if ((dirtyFlags & 0x4L) != 0) {
      // The primary color is applied only on full invalidation (0x4), not when the view model or
      // its LiveData changes.
      com.zalvono.dsrouter.core.util.CommonBindingUtil.bindRefreshColor(this.refreshLayout, getColorFromResource(this.refreshLayout, R.color.primary_color));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // Example: a LiveData change alone gives bits 0x1, and 0x1 & 0x6 is 0, so the listener is
      // left as it is; a new view model gives 0x2, which does rebind it.
      this.refreshLayout.setOnRefreshListener(viewModelOnRefreshListener);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Any of the three bits refreshes the spinner, because both a new view model and a new
      // LiveData value can change it.
      this.refreshLayout.setRefreshing(isRefreshingValue);
    }
  }
  // Listener Stub Implementations
  public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    /**
     * The view model that pull gestures are forwarded to, replaced on each pass that has a view
     * model.
     */
    private com.zalvono.dsrouter.wifi.ui.WiFiListViewModel value;
    public OnRefreshListenerImpl setValue(com.zalvono.dsrouter.wifi.ui.WiFiListViewModel value) {
      this.value = value;
      // Returning null for a null target lets the caller hand the result straight to
      // setOnRefreshListener, which then clears the listener.
      return value == null ? null : this;
    }
    @Override
    public void onRefresh() {
      this.value.onRefresh();
    }
  }
  /**
   * Stays null until the first pass that has a non-null view model.
   */
  private OnRefreshListenerImpl mViewModelOnRefreshListener;
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.isRefreshing
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
