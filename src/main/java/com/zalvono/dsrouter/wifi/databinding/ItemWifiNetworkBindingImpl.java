/*
 * Binds a WiFiNetworkItem to the item_wifi_network card. The model's getNetworkName fills the name
 * text, and three included view_ssid bindings each get one radio item, for indexes 0, 1 and 2.
 * setViewModel stores the model and sets dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock, pushes values when either bit is set,
 * then runs the children's pending bindings. Invalidation, pending checks and the lifecycle owner
 * are passed down to ssid1, ssid2 and ssid3, so the card and its rows are refreshed together.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ItemWifiNetworkBindingImpl extends ItemWifiNetworkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The nine slots hold the card root (0), the wrapper LinearLayout (1), the three includes (2
    // to 4), the name (5) and the views found only by id (6 to 8).
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    // Inside the view at slot 1, three view_ssid includes are bound into slots 2, 3 and 4. The
    // constructor passes these on as ssid1, ssid2 and ssid3 in that order.
    sIncludes.setIncludes(1,
        new String[] {"view_ssid", "view_ssid", "view_ssid"},
        new int[] {2, 3, 4},
        new int[] {R.layout.view_ssid, R.layout.view_ssid, R.layout.view_ssid});
    sViewsWithIds = new SparseIntArray();
    // These views have ids but no expressions, so they are looked up by id: title at 6,
    // menu_action at 7 and divider at 8.
    sViewsWithIds.put(R.id.title, 6);
    sViewsWithIds.put(R.id.menu_action, 7);
    sViewsWithIds.put(R.id.divider, 8);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView1;

  public ItemWifiNetworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemWifiNetworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[8]
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.zalvono.dsrouter.wifi.databinding.ViewSsidBinding) bindings[2]
        , (com.zalvono.dsrouter.wifi.databinding.ViewSsidBinding) bindings[3]
        , (com.zalvono.dsrouter.wifi.databinding.ViewSsidBinding) bindings[4]
        , (android.widget.TextView) bindings[6]
        );
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.itemWrapper.setTag(null);
    this.name.setTag(null);
    // Links each child binding to this one, so a rebind the child requests is forwarded here
    // instead of being scheduled on its own.
    setContainedBinding(this.ssid1);
    setContainedBinding(this.ssid2);
    setContainedBinding(this.ssid3);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full rebind. Assigning it instead of or-ing drops a pending 0x1, which is
      // harmless because 0x2 recomputes everything that 0x1 would.
      mDirtyFlags = 0x2L;
    }
    // The children are invalidated too. Otherwise their rows could keep values from before the
    // full refresh.
    ssid1.invalidateAll();
    ssid2.invalidateAll();
    ssid3.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Work pending in any child counts as pending for the whole card.
    if (ssid1.hasPendingBindings()) {
      return true;
    }
    if (ssid2.hasPendingBindings()) {
      return true;
    }
    if (ssid3.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is accepted, and any other id returns false. A value for viewModel
    // that is not a WiFiNetworkItem fails the cast with ClassCastException.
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
      // Or-ing keeps a pending 0x2 from invalidateAll, so setting a model never cancels a full
      // rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Each child binding gets the same owner, so any lifecycle-aware observation in the rows
    // follows the card's owner.
    super.setLifecycleOwner(lifecycleOwner);
    ssid1.setLifecycleOwner(lifecycleOwner);
    ssid2.setLifecycleOwner(lifecycleOwner);
    ssid3.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the bits under the lock means a setViewModel that arrives during this
      // pass sets a fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem viewModel = mViewModel;
    java.lang.String viewModelNetworkName = null;
    com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem.RadioItem viewModelRadioItem0 = null;
    com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem.RadioItem viewModelRadioItem1 = null;
    com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem.RadioItem viewModelRadioItem2 = null;

    // Masking with 0x3 tests both bits, so a new model or a full invalidate recomputes everything.
    // For example, flags 0x2 give 0x2 & 0x3 = 2, which is nonzero.
    if ((dirtyFlags & 0x3L) != 0) {
      if ((dirtyFlags & 0x3L) != 0) {
        // With a null model all four values stay null. The name is then cleared and each row
        // receives a null radio item.
        if (viewModel != null) {
          // getNetworkName needs a Context, and it takes the one from the root view.
          viewModelNetworkName = viewModel.getNetworkName(getRoot().getContext());
          viewModelRadioItem0 = viewModel.getRadioItem(0);
          viewModelRadioItem1 = viewModel.getRadioItem(1);
          viewModelRadioItem2 = viewModel.getRadioItem(2);
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelNetworkName);
      // This only hands each row its item. The child's views are refreshed by executeBindingsOn
      // below.
      this.ssid1.setRadioItem(viewModelRadioItem0);
      this.ssid2.setRadioItem(viewModelRadioItem1);
      this.ssid3.setRadioItem(viewModelRadioItem2);
    }
    // Runs each child's pending bindings after the new radio items were handed over, so the rows
    // are refreshed in the same pass as the name.
    executeBindingsOn(ssid1);
    executeBindingsOn(ssid2);
    executeBindingsOn(ssid3);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
