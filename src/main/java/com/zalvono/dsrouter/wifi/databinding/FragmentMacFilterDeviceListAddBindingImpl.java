/*
 * Binds the add-device form to MacFilterDeviceListViewModel in both directions. Name and MAC text
 * come from LiveData, their error messages from ObservableField, and the spinner from
 * isProcessing. Each model or value change sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings re-reads only the values whose bit, the model bit 0x20 or the full-refresh bit
 * 0x40 is set, moves observers onto them and pushes them into the views. The other direction runs
 * through text watchers installed on a full refresh: typing calls an InverseBindingListener, which
 * writes the text back into the model's LiveData.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class FragmentMacFilterDeviceListAddBindingImpl extends FragmentMacFilterDeviceListAddBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_view, 2);
    // main_view fills slot 2 and device_button slot 7. Slots 1 and 3 to 6 are found through layout
    // tags, and slot 0 is the root.
    sViewsWithIds.put(R.id.device_button, 7);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentMacFilterDeviceListAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the array size, one entry for each slot 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentMacFilterDeviceListAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local fields: name, mac, nameError, macError and isProcessing, registered under ids 0
    // to 4 in executeBindings. The views are passed in the order the base constructor takes, not
    // in slot order.
    super(bindingComponent, root, 5
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ProgressBar) bindings[1]
        , (com.zalvono.dsrouter.core.widget.MacEditText) bindings[6]
        , (com.google.android.material.textfield.TextInputLayout) bindings[5]
        , (android.widget.ScrollView) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The layout tags used to find these views are cleared once the views are held in fields.
    this.loadingView.setTag(null);
    this.mac.setTag(null);
    this.macInputLayout.setTag(null);
    this.name.setTag(null);
    this.nameInputLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x40 is the full-refresh bit. Besides forcing every read, it is the only bit that installs
      // the two text watchers.
      mDirtyFlags = 0x40L;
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
      // 0x20 is in every read mask, so a new model re-reads all five values. Since 0x20 & 0x40 is
      // zero, the watchers are not reinstalled; they look up mViewModel each time they fire, so
      // they reach the new model anyway.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Ids 0, 1 and 4 are LiveData and ids 2 and 3 are ObservableField. Each cast must match what
    // executeBindings registered under that id.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelMac((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelNameError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelMacError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeViewModelIsProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
    // Only a whole-value change (BR._all) marks the flag and, by returning true, asks for a
    // rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMac(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMac, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNameError(androidx.databinding.ObservableField<java.lang.String> ViewModelNameError, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMacError(androidx.databinding.ObservableField<java.lang.String> ViewModelMacError, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsProcessing, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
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
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
    java.lang.String nameValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMac = null;
    java.lang.String macValue = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelNameError = null;
    java.lang.String nameErrorValue = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelMacError = null;
    java.lang.String macErrorValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProcessing = null;
    boolean isProcessingValue = false;

    // 0x7f covers every bit. Each inner mask is one value's bit plus 0x20 and 0x40, e.g. 0x64 =
    // 0x40 | 0x20 | 0x4 for nameError.
    if ((dirtyFlags & 0x7fL) != 0) {
      if ((dirtyFlags & 0x61L) != 0) {
        if (viewModel != null) {
          // read viewModel.name
          viewModelName = viewModel.getName();
        }
        // Registered even with null, which removes any observer left on a previous model's
        // LiveData.
        updateLiveDataRegistration(0, viewModelName);
        // A null LiveData leaves nameValue null, and that null is what setText receives.
        if (viewModelName != null) {
          nameValue = viewModelName.getValue();
        }
      }
      if ((dirtyFlags & 0x62L) != 0) {
        if (viewModel != null) {
          // read viewModel.mac
          viewModelMac = viewModel.getMac();
        }
        updateLiveDataRegistration(1, viewModelMac);
        if (viewModelMac != null) {
          macValue = viewModelMac.getValue();
        }
      }
      if ((dirtyFlags & 0x64L) != 0) {
        if (viewModel != null) {
          // read viewModel.nameError
          viewModelNameError = viewModel.getNameError();
        }
        // The error values are ObservableField, so they use updateRegistration instead of the
        // LiveData form.
        updateRegistration(2, viewModelNameError);
        if (viewModelNameError != null) {
          nameErrorValue = viewModelNameError.get();
        }
      }
      if ((dirtyFlags & 0x68L) != 0) {
        if (viewModel != null) {
          // read viewModel.macError
          viewModelMacError = viewModel.getMacError();
        }
        updateRegistration(3, viewModelMacError);
        if (viewModelMacError != null) {
          macErrorValue = viewModelMacError.get();
        }
      }
      if ((dirtyFlags & 0x70L) != 0) {
        if (viewModel != null) {
          // read viewModel.isProcessing
          viewModelIsProcessing = viewModel.isProcessing();
        }
        updateLiveDataRegistration(4, viewModelIsProcessing);
        // read safeUnbox(viewModel.isProcessing.getValue())
        isProcessingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsProcessing != null ? viewModelIsProcessing.getValue() : null);
      }
    }
    // batch finished
    if ((dirtyFlags & 0x61L) != 0) {
      // TextViewBindingAdapter.setText leaves the view alone when its text already matches. A
      // value the watcher has just written back therefore does not rewrite the field.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameValue);
    }
    if ((dirtyFlags & 0x62L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mac, macValue);
    }
    if ((dirtyFlags & 0x64L) != 0) {
      // Passes the error string, null included, to CommonBindingUtil.setError on the input layout
      // rather than on the text field.
      com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.nameInputLayout, nameErrorValue);
    }
    if ((dirtyFlags & 0x68L) != 0) {
      com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.macInputLayout, macErrorValue);
    }
    if ((dirtyFlags & 0x70L) != 0) {
      // The spinner follows isProcessing only; a null value reads as false and hides it.
      this.loadingView.setVisibility(isProcessingValue ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      // The listener fields never change, so the watchers are set only on a full refresh, such as
      // the first pass after construction.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mac, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, macandroidTextAttrChanged);
    }
  }
  /**
   * Inverse direction for name: each text change is written into viewModel.name. That raises flag
   * 0x1, and the rebind then finds the text already in place.
   */
  private androidx.databinding.InverseBindingListener nameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.name.getValue()
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(name);
      com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel viewModel = mViewModel;
      // With no model, or no name LiveData, the typed text is not stored anywhere.
      if (viewModel != null) {
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = viewModel.getName();
        if (viewModelName != null) {
          viewModelName.setValue(callbackArg_0);
        }
      }
    }
  };
  /**
   * Same as the name listener, but writes the MAC field's text into viewModel.mac, which raises
   * flag 0x2.
   */
  private androidx.databinding.InverseBindingListener macandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.mac.getValue()
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mac);
      com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel viewModel = mViewModel;
      if (viewModel != null) {
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMac = viewModel.getMac();
        if (viewModelMac != null) {
          viewModelMac.setValue(callbackArg_0);
        }
      }
    }
  };
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.name
      flag 1 (0x2L): viewModel.mac
      flag 2 (0x4L): viewModel.nameError
      flag 3 (0x8L): viewModel.macError
      flag 4 (0x10L): viewModel.isProcessing
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
    flag mapping end*/
}
