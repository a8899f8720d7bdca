/*
 * Keeps the SSID and password fields of item_ssid_add in two-way sync with a WiFiAddViewModel and
 * shows its error strings on the field wrappers. Four observed slots hold the model's ssid and
 * password LiveData and its ssidError and passwordError ObservableFields. A change in any one of
 * them sets its own dirty bit through onFieldChange, and setViewModel sets 0x10 to cover all four.
 * executeBindings reloads and re-registers only the sources whose bits are up, writes texts and
 * errors, and attaches text watchers on a full rebind. The inverse listeners carry user edits back
 * into the LiveData.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ItemSsidAddBindingImpl extends ItemSsidAddBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the title is found by id, at slot 5. The tagged views sit at slots 1 through 4, and the
    // root is at 0.
    sViewsWithIds.put(R.id.title, 5);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemSsidAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are six slots: the root, four tagged views and the title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemSsidAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are four local fields, slots 0 to 3, for ssid, password, ssidError and passwordError,
    // matching the onFieldChange cases. Views are reordered from their slots: password comes from
    // 4, passwordLayout from 3, ssid from 2 and ssidLayout from 1.
    super(bindingComponent, root, 4
        , (com.google.android.material.textfield.TextInputEditText) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears each view's tag once mapping has found it.
    this.password.setTag(null);
    this.passwordLayout.setTag(null);
    this.ssid.setTag(null);
    this.ssidLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is the full-rebind bit. Every mask in executeBindings includes it, and only this bit
      // attaches the text watchers.
      mDirtyFlags = 0x20L;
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
      setViewModel((com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x10 is in all four source masks, so a new model makes every source be read and registered
      // again.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration in
    // executeBindings. Returning true makes the base class request a rebind; an unknown slot
    // returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelSsid((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelSsidError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelPasswordError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelSsid(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSsid, int fieldId) {
    // A change reported with fieldId BR._all marks the ssid bit, and any other id is ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
    // Marks bit 0x2 so that only the password text is rewritten.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSsidError(androidx.databinding.ObservableField<java.lang.String> ViewModelSsidError, int fieldId) {
    // Marks bit 0x4 so that only the SSID error is reapplied.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPasswordError(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordError, int fieldId) {
    // Marks bit 0x8 so that only the password error is reapplied.
    if (fieldId == BR._all) {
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
    // The bits are copied and cleared under the lock, so a change arriving during this pass sets
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSsid = null;
    java.lang.String ssidValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
    java.lang.String passwordValue = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelSsidError = null;
    java.lang.String ssidErrorValue = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelPasswordError = null;
    java.lang.String passwordErrorValue = null;

    // 0x3f is the union of all six bits, so any pending change enters this block.
    if ((dirtyFlags & 0x3fL) != 0) {
      // Example: a new ssid value sets only 0x1. 0x1 & 0x31 is non-zero, while 0x1 & 0x32, 0x34
      // and 0x38 are zero, so only the SSID text is reloaded and written.
      if ((dirtyFlags & 0x31L) != 0) {
        if (viewModel != null) {
          // read viewModel.ssid
          viewModelSsid = viewModel.getSsid();
        }
        // Points slot 0 at the current LiveData, and passing null for a null model drops the old
        // observation. LiveData is observed only once a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, viewModelSsid);
        if (viewModelSsid != null) {
          ssidValue = viewModelSsid.getValue();
        }
      }
      if ((dirtyFlags & 0x32L) != 0) {
        if (viewModel != null) {
          // read viewModel.password
          viewModelPassword = viewModel.getPassword();
        }
        updateLiveDataRegistration(1, viewModelPassword);
        if (viewModelPassword != null) {
          passwordValue = viewModelPassword.getValue();
        }
      }
      if ((dirtyFlags & 0x34L) != 0) {
        if (viewModel != null) {
          // read viewModel.ssidError
          viewModelSsidError = viewModel.getSsidError();
        }
        // ObservableField uses plain updateRegistration; slot 2 matches the
        // onChangeViewModelSsidError case.
        updateRegistration(2, viewModelSsidError);
        if (viewModelSsidError != null) {
          ssidErrorValue = viewModelSsidError.get();
        }
      }
      if ((dirtyFlags & 0x38L) != 0) {
        if (viewModel != null) {
          // read viewModel.passwordError
          viewModelPasswordError = viewModel.getPasswordError();
        }
        updateRegistration(3, viewModelPasswordError);
        if (viewModelPasswordError != null) {
          passwordErrorValue = viewModelPasswordError.get();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x31L) != 0) {
      // ssidValue stays null when the model or its LiveData is null. setText leaves the field
      // untouched when the text is unchanged, which ends the echo started by the inverse listener.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ssid, ssidValue);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, passwordValue);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      // ssidErrorValue is null when the model or its field is null, and it is passed on unchanged.
      com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.ssidLayout, ssidErrorValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {
      com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.passwordLayout, passwordErrorValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // The watchers are attached only under 0x20, so swapping the model keeps them. Each listener
      // reads mViewModel at edit time and therefore follows the new model.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ssid, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ssidandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
    }
  }
  /**
   * Reads the current SSID text and writes it into the model's ssid LiveData, and a null model or
   * LiveData drops the edit. setValue then fires slot 0, so the value comes back through
   * executeBindings.
   */
  private androidx.databinding.InverseBindingListener ssidandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.ssid.getValue()
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ssid);
      com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel viewModel = mViewModel;
      if (viewModel != null) {
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSsid = viewModel.getSsid();
        if (viewModelSsid != null) {
          viewModelSsid.setValue(callbackArg_0);
        }
      }
    }
  };
  /**
   * The password field follows the same flow through slot 1, and its edit is dropped when the
   * model or its password LiveData is null.
   */
  private androidx.databinding.InverseBindingListener passwordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.password.getValue()
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(password);
      com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel viewModel = mViewModel;
      if (viewModel != null) {
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = viewModel.getPassword();
        if (viewModelPassword != null) {
          viewModelPassword.setValue(callbackArg_0);
        }
      }
    }
  };
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.ssid
      flag 1 (0x2L): viewModel.password
      flag 2 (0x4L): viewModel.ssidError
      flag 3 (0x8L): viewModel.passwordError
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
    flag mapping end*/
}
