/*
 * Binds a MacFilterItem view model onto the action and content text views of one item layout.
 * setViewModel stores the item and raises bit 0x1, invalidateAll raises bit 0x2, and each then
 * requests a rebind. executeBindings takes and clears the bits under the lock, reads both strings
 * from the item and writes them to the two views. Because the check uses the 0x3 mask, either path
 * reloads both texts.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ItemCustomMacFilterBindingImpl extends ItemCustomMacFilterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // mapBindings locates the title by this id and stores it in slot 3 of the bindings array.
    sViewsWithIds.put(R.id.title, 3);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemCustomMacFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are four slots: the root layout at 0, the two bound text views at 1 and 2, and the
    // title at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemCustomMacFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are observed, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The tags are cleared once mapping is done, so the views no longer carry the markers used to
    // find them.
    this.mboundView0.setTag(null);
    this.action.setTag(null);
    this.content.setTag(null);
    // This links the binding to the root view so the view can later be mapped back to this
    // binding.
    setRootTag(root);
    // Queues the first full bind through the 0x2 bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs, so only the full-rebind bit is left; that bit falls inside
      // the 0x3 mask that executeBindings tests.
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
    // Only BR.viewModel is accepted, and the cast throws ClassCastException for a value of another
    // type. Any other id returns false and changes nothing.
    if (BR.viewModel == variableId) {
      setViewModel((com.zalvono.dsrouter.wifi.ui.MacFilterAdapter.MacFilterItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.MacFilterAdapter.MacFilterItem ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells property observers of this binding that viewModel changed. The requestRebind call
    // after it then schedules executeBindings.
    notifyPropertyChanged(BR.viewModel);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zalvono.dsrouter.wifi.ui.MacFilterAdapter.MacFilterItem viewModel = mViewModel;
    java.lang.String viewModelAction = null;
    java.lang.String viewModelDeviceCount = null;

    // Example: after setViewModel alone dirtyFlags is 0x1, and after invalidateAll it is 0x2. Both
    // 0x1 & 0x3 and 0x2 & 0x3 are non-zero, so either path reloads the two strings.
    if ((dirtyFlags & 0x3L) != 0) {
      if ((dirtyFlags & 0x3L) != 0) {
        // With a null item both strings stay null, and both views are given null text.
        if (viewModel != null) {
          // getAction needs a Context, which is taken from the root view.
          viewModelAction = viewModel.getAction(getRoot().getContext());
          viewModelDeviceCount = viewModel.getDeviceCount();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action, viewModelAction);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, viewModelDeviceCount);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
