/*
 * Shows a WiFiNetworkItem's network name in the item_wifi_share row. setViewModel stores the model
 * and sets dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes and clears the
 * bits under the lock and writes getNetworkName(context) into the name view when either bit is
 * set. The wrapper is the root at slot 0, the name is at slot 1, and the title, found by id, is at
 * slot 2.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ItemWifiShareBindingImpl extends ItemWifiShareBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The title has an id but no expression, so it is found by id at slot 2. That makes 3 slots in
    // all for mapBindings.
    sViewsWithIds.put(R.id.title, 2);
  }

  public ItemWifiShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemWifiShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.itemWrapper.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full rebind and replaces any pending bits, because it covers what 0x1 would
      // do.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is accepted, and other ids return false. A value that is not a
    // WiFiNetworkItem throws ClassCastException at the cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Or-ing keeps a pending 0x2 from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    // notifyPropertyChanged informs this binding's property observers, and requestRebind schedules
    // executeBindings.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the bits under the lock keeps a model set during this pass for the next
      // one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem viewModel = mViewModel;
    java.lang.String viewModelNetworkName = null;

    // Nonzero when the model changed (0x1), when everything was invalidated (0x2), or both, since
    // 0x3 masks both bits.
    if ((dirtyFlags & 0x3L) != 0) {
      if ((dirtyFlags & 0x3L) != 0) {
        // With a null model the name stays null and the text view is set to null, which leaves it
        // empty.
        if (viewModel != null) {
          // The Context for getNetworkName comes from the root view.
          viewModelNetworkName = viewModel.getNetworkName(getRoot().getContext());
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelNetworkName);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
